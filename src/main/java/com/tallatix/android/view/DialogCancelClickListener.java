/*
 * Click handler for a loading-screen dialog button. It cancels the dialog, calls
 * ToastUtil.createShortcut with the bg_icon drawable and then resumes the activity's loading flow.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mmshuwu.R;

@NBSInstrumented
class DialogCancelClickListener
    implements android.view.View.OnClickListener
{

    DialogCancelClickListener(LoadingActivity activity, BaseDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        ToastUtil.createShortcut(activity, R.drawable.bg_icon, activity);
        // Loading resumes only after the shortcut call returns, the same ending as
        // CancelClickListener.
        activity.proceedLoading();
        NBSEventTraceEngine.onClickEventExit();
    }

    final LoadingActivity activity;
    final BaseDialog dialog;
}
