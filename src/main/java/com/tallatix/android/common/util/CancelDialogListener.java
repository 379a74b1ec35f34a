/*
 * Click handler that cancels the TextDialog it was built with, and does nothing else. The cancel
 * sits between the trace engine's enter and exit calls, so the click is recorded as a traced
 * event.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class CancelDialogListener implements View.OnClickListener
{
    final TextDialog dialog;

    CancelDialogListener(TextDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0)
    {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
