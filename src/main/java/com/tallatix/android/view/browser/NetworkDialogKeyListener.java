package com.tallatix.android.view.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the network error dialog acts as its cancel button: the dialog and the browser close.
 */
class NetworkDialogKeyListener implements DialogInterface.OnKeyListener {
    final PopBrowser browser;

    NetworkDialogKeyListener(PopBrowser popBrowser) {
        this.browser = popBrowser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dialog.cancel();
                browser.close();
            }
            return true;
        }
        return false;
    }
}
