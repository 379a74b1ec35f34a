/*
 * Cancels the error dialog and calls reloadChapter on the activity, leaving the choice of chapter
 * to the activity.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * Tries the chapter again.
 */
@NBSInstrumented
class RetryClickListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final TextDialog dialog;

    RetryClickListener(ReadDialogManager readDialogManager, TextDialog textDialog) {
        owner = readDialogManager;
        dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The cancel comes first, so the dialog is already closed while the chapter reloads.
        dialog.cancel();
        owner.activity.reloadChapter();
        NBSEventTraceEngine.onClickEventExit();
    }
}
