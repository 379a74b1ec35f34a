/*
 * Makes the Back key on a dialog cancel it and show UrlSchemeHandler's pay-failed toast. Back is
 * reported as handled, while every other key returns false and passes on to normal handling.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    BackKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            UrlSchemeHandler.showPayFailedToast(activity);
            handled = true;
        }

        return handled;
    }
}
