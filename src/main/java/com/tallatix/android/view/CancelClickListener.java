/*
 * Click handler for a loading-screen dialog button. It cancels the dialog and then resumes the
 * activity's loading flow, with both steps between trace enter and exit calls.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
class CancelClickListener
    implements android.view.View.OnClickListener
{

    CancelClickListener(LoadingActivity activity, BaseDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog is cancelled first, so it is gone before proceedLoading moves the flow on.
        dialog.cancel();
        activity.proceedLoading();
        NBSEventTraceEngine.onClickEventExit();
    }

    final LoadingActivity activity;
    final BaseDialog dialog;
}
