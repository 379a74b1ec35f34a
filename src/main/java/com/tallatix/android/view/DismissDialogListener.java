/*
 * Click handler that dismisses the main activity's growth dialog if one is set. RewardCallBack
 * sets growthDialog to null after dismissing it, and the null check then turns a later click into
 * a no-op.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissDialogListener implements View.OnClickListener
{
    DismissDialogListener(TDMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(activity.growthDialog != null)
            activity.growthDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

    final TDMainActivity activity;
}
