package com.tallatix.android.view.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back in the pop browser steps back through its pages before it closes.
 */
class PopKeyListener implements DialogInterface.OnKeyListener {
    final PopBrowser browser;

    PopKeyListener(PopBrowser popBrowser) {
        this.browser = popBrowser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                browser.handleBack();
            }
            return true;
        }
        return false;
    }
}
