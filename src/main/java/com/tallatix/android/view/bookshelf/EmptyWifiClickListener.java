/*
 * Click handler for the Wi-Fi transfer button of the empty-shelf view. Inside the click-tracing
 * hooks it reports an analytics event to both trackers and opens ComputerImportActivity from the
 * shelf's main activity.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.bookshelf.fileExplore.ComputerImportActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class EmptyWifiClickListener implements View.OnClickListener {
	final BookShelfManager manager;

	EmptyWifiClickListener(BookShelfManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_empty_wifi");
		EventTracker.INSTANCE.onEvent("bookshelf_empty_wifi", false);
		// The activity context keeps the import screen in the main activity's task without extra
		// intent flags.
		Intent mIntent = new Intent(manager.activity, ComputerImportActivity.class);
		manager.activity.startActivity(mIntent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
