/*
 * Click handler for the local-import button of the empty-shelf view. Inside the click-tracing
 * hooks it reports an analytics event to both trackers and opens SearchActivity from the shelf's
 * main activity.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class EmptySdcardClickListener implements View.OnClickListener {
	final BookShelfManager manager;

	EmptySdcardClickListener(BookShelfManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_empty_sdcardReading");
		EventTracker.INSTANCE.onEvent("bookshelf_empty_sdcardReading", false);
		// The manager's activity is both the intent context and the starter, so no new-task flag
		// is needed.
		Intent mIntent = new Intent(manager.activity, SearchActivity.class);
		manager.activity.startActivity(mIntent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
