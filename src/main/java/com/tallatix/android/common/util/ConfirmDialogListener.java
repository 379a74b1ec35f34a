/*
 * Click handler for the accept button of a TextDialog: it reports the choice to the stored
 * callback and then cancels the dialog. The callback runs first, so it acts while the dialog is
 * still showing.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class ConfirmDialogListener implements View.OnClickListener
{
    final CallBackInterface callback;
    final TextDialog dialog;

    ConfirmDialogListener(CallBackInterface callback, TextDialog dialog)
    {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0)
    {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        // The callback receives a Boolean true; RejectDialogListener sends false through the same
        // interface.
        callback.callBack(true);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
