/*
 * Cancels the off-sale notice, sets isOffShelf on the activity's book status, then restarts
 * reading with startReading(true).
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * The off-sale notice was read: marks the book off sale and goes on with what is cached.
 */
@NBSInstrumented
class OffConfirmListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final TextDialog dialog;

    OffConfirmListener(ReadDialogManager readDialogManager, TextDialog textDialog) {
        owner = readDialogManager;
        dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        // The flag is set before startReading runs, so the restart already sees the book as off
        // shelf.
        owner.activity.getBookStatus().isOffShelf = true;
        owner.activity.startReading(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
