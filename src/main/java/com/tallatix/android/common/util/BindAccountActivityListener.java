/*
 * Click handler for a dialog button that starts the login flow through AppDialogHelper.login with
 * the type "bind", then dismisses the dialog it was built with. The trace engine's enter and exit
 * calls wrap both steps, so they are recorded as one click event.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class BindAccountActivityListener implements View.OnClickListener
{
    final TaskActivity	activity;
    final BaseDialog	dialog;

    BindAccountActivityListener(TaskActivity activity, BaseDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0)
    {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        AppDialogHelper.login((Activity) activity, "bind");
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
