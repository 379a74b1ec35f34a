/*
 * Key listener that turns a Back key press into a cancel of the dialog.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(final DialogInterface dialog, int keyCode,KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            // Returning true marks Back as handled; any other key returns false and passes on.
            return true;
        }
        return false;
    }
}
