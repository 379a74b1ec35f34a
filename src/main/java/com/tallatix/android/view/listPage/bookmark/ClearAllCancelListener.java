/*
 * Cancel button of the clear-all confirmation: it records the cancel event with both analytics
 * trackers and closes the dialog, leaving the stored bookmarks and the fragment's list untouched.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.dialog.CustomDialog;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class ClearAllCancelListener implements View.OnClickListener {

	final ClearAllBookmarksListener parent;

	final CustomDialog dialog;

	ClearAllCancelListener(final ClearAllBookmarksListener parent, final CustomDialog dialog) {

		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_catalog_bookmark_holddown_cancel");
		EventTracker.INSTANCE.trackEvent("reader_menu_catalog_bookmark_holddown_cancel", false);

		// Closing the dialog is the only effect, and no reload follows since nothing in the store
		// changed.
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}
}
