/*
 * Shows the prepared brightness view as a bottom popup when message 1 arrives. Other message codes
 * and a null view are ignored.
 */
package com.tallatix.android.view.reader.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.PopupWindow;

/**
 * Message 1 shows the brightness panel built by showBrightnessView.
 */
class MenuHandler extends Handler {
    final ReadDialogManager owner;

    MenuHandler(ReadDialogManager readDialogManager) {
        // Bound to the main looper, so the popup is always created on the UI thread whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        owner = readDialogManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && owner.brightnessView != null) {
            // Writes the same dialogPopup slot as the typesetting panel without dismissing what it
            // held.
            owner.dialogPopup = new PopupWindow(owner.brightnessView, -1, -2);
            owner.dialogPopup.showAtLocation(owner.activity.getReaderView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
