/*
 * Closes the type-change dialog from its done button, first recording a tracking event and then
 * cancelling the dialog.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.statistics.EventTracker;

@NBSInstrumented
class ChangeTypeDoneClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final Dialog dialog;

    ChangeTypeDoneClickListener(ReadDialogManager readDialogManager, Dialog dialog) {
        this.reader = readDialogManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.INSTANCE.onEvent("reader_menu_type_changetype_done", false);
        // cancel rather than dismiss, so any OnCancelListener on the dialog runs before it is
        // dismissed.
        this.dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
