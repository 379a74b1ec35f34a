/*
 * Click handler that dismisses the BaseDialog it was built with, and does nothing else. The
 * dismiss sits between the trace engine's enter and exit calls, so the click is recorded as a
 * traced event.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class DismissDialogListener implements View.OnClickListener
{
    final BaseDialog dialog;

    DismissDialogListener(BaseDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0)
    {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
