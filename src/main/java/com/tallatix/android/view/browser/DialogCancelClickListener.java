/*
 * Handles the cancel button of the SMS pay dialog: it cancels the dialog and shows the pay-failed
 * toast. The NBS enter and exit calls wrap the body so the click is traced.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * 短信取消支付的点击响应Listener
 *
 */
@NBSInstrumented
final class DialogCancelClickListener implements View.OnClickListener {

	final TextDialog dialog;
	final Activity activity;

	DialogCancelClickListener(TextDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Cancelling comes before the toast, so the toast is not shown under a dialog that is
		// still open.
		dialog.cancel();
		UrlSchemeHandler.showPayFailedToast(activity);
		NBSEventTraceEngine.onClickEventExit();
	}
}
