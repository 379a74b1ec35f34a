/*
 * Cancels a dialog when the Back key is pressed and shows the pay-failed toast for the held
 * activity. Other keys are left to the dialog's default handling.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 手机Back键关闭Dialog监听器，按下关闭时提示用户。
 */
final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

	final Activity activity;

	BackKeyDismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface v, int key, KeyEvent e) {
		boolean result = false;

		if (key == KeyEvent.KEYCODE_BACK) {
			v.cancel();
			UrlSchemeHandler.showPayFailedToast(activity);
			// Returning true marks the Back press as consumed, so the dialog does not also react
			// to it.
			result = true;
		}

		return result;
	}
}
