/*
 * Cancels the given dialog when the back key arrives and reports the key as handled; any other key
 * returns false, so the dialog's normal key handling still runs.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyCancelListener implements DialogInterface.OnKeyListener {
    final ReadDialogManager reader;
    final Dialog dialog;

    BackKeyCancelListener(ReadDialogManager readDialogManager, Dialog dialog) {
        this.reader = readDialogManager;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // cancel rather than dismiss, so any cancel listener set on the dialog also fires.
            this.dialog.cancel();
            isHandled = true;
        }
        return isHandled;
    }
}
