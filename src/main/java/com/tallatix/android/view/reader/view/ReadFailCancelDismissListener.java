package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;

/**
 * The read-fail dialog was cancelled: nothing can be shown, so the reader is left.
 */
class ReadFailCancelDismissListener implements DialogInterface.OnCancelListener {
    final ReadDialogManager owner;

    ReadFailCancelDismissListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.addToShelfOnExit = false;
        owner.activity.exitReader();
    }
}
