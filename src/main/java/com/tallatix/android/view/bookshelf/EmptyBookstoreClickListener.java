/*
 * Click handler for the bookstore button of the empty-shelf view. Inside the click-tracing hooks
 * it reports an empty-shelf bookstore event to both analytics trackers and switches the main
 * activity to tab index 1. showEmptyView attaches a new instance on each call.
 */
package com.tallatix.android.view.bookshelf;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class EmptyBookstoreClickListener implements View.OnClickListener {
	final BookShelfManager manager;

	EmptyBookstoreClickListener(BookShelfManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_empty_bookstore");
		EventTracker.INSTANCE.onEvent("bookshelf_empty_bookstore", false);
		manager.activity.switchTab(1);
		NBSEventTraceEngine.onClickEventExit();
	}
}
