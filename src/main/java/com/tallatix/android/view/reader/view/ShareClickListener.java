/*
 * Closes every dialog and shows a share popup for the open book at the bottom of the reader view.
 */
package com.tallatix.android.view.reader.view;

import android.view.Gravity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.customControls.SharePopupWindow;

/**
 * Shares the book.
 */
@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    ShareClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.closeAllDialogs(true);
        // The popup gets the book info, an empty string and 1. It is anchored to the reader view
        // rather than the menu, which was just closed.
        new SharePopupWindow(owner.activity, owner.activity.getBookManager().getBookInfo(), "", 1)
                .showAtLocation(owner.activity.getReaderView(), Gravity.BOTTOM, 0, 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
