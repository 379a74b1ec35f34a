/*
 * Handles key presses on a payment dialog: the Back key cancels the dialog, shows the pay-failed
 * toast for the held activity, and consumes the event.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog的Back键key监听器
 *
 */
final class ActivityBackKeyListener implements DialogInterface.OnKeyListener {

	final Activity activity;

	ActivityBackKeyListener(Activity activity) {
		this.activity = activity;
	}

	public boolean onKey(DialogInterface v, int key, KeyEvent e) {
		boolean result = false;
		if (key == KeyEvent.KEYCODE_BACK) {
			v.cancel();
			UrlSchemeHandler.showPayFailedToast(activity);
			result = true;
		}
		// Only the Back key returns true, so every other key goes on to the dialog's default
		// handling.
		return result;
	}
}
