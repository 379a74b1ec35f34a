/*
 * Click handler that cancels the dialog it was built with, between the click tracing enter and
 * exit calls; cancel also triggers any cancel listener set on that dialog.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelDialogClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final Dialog dialog;

    CancelDialogClickListener(ReadDialogManager readDialogManager, Dialog dialog) {
        this.reader = readDialogManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
