/*
 * Key listener that returns true for every key, so the dialog it is attached to ignores all keys,
 * back included.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConsumeKeyListener implements DialogInterface.OnKeyListener {
    final ReadDialogManager reader;

    ConsumeKeyListener(ReadDialogManager readDialogManager) {
        this.reader = readDialogManager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
