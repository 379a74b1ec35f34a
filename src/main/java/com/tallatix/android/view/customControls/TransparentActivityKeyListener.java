/*
 * Dialog key listener that closes the TransparentActivity when the back key is pressed.
 */
package com.tallatix.android.view.customControls;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按键监听器 用于拦截后退键响应
 */
class TransparentActivityKeyListener implements DialogInterface.OnKeyListener {

    final TransparentActivity activity;

    TransparentActivityKeyListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
        // 后退的时候
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.close();
        }
        // Returning false leaves every key unconsumed, back included, so the dialog still applies
        // its own handling.
        return false;
    }

}
