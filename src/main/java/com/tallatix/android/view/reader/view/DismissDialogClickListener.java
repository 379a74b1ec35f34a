/*
 * Cancels the text dialog it holds and then leaves the reader through exitReader, so tapping this
 * button always ends in an exit.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DismissDialogClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final TextDialog dialog;

    DismissDialogClickListener(ReadDialogManager readDialogManager, TextDialog textDialog) {
        this.reader = readDialogManager;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Cancelled first so the dialog is closed before the exit begins.
        this.dialog.cancel();
        this.reader.activity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
