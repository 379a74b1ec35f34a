/*
 * Click handler for the decline button of a TextDialog: it passes false to the stored callback and
 * then cancels the dialog. The callback runs first, while the dialog is still showing, and the
 * trace engine wraps both steps.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class RejectDialogListener implements View.OnClickListener
{
    final CallBackInterface callback;
    final TextDialog dialog;

    RejectDialogListener(CallBackInterface callback, TextDialog dialog)
    {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        callback.callBack(false);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
