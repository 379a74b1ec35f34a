/*
 * Key handler for the reader's settings dialog: on back it applies pending setting changes if a
 * control made any, then cancels the dialog.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final ReadDialogManager reader;

    BackKeyDismissListener(ReadDialogManager readDialogManager) {
        this.reader = readDialogManager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.reader.settingShown) {
                this.reader.settingShown = false;
                this.reader.activity.applySetting();
            }
            this.reader.settingDialog.cancel();
        }
        // Returns true for every key, back or not, so the dialog never handles a key itself.
        return true;
    }
}
