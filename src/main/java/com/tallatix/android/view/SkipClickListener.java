/*
 * Click handler for the loading screen's skip control. It calls the activity's skip(), the same
 * method SkipCountDownTimer calls when it finishes, between trace calls.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SkipClickListener
    implements android.view.View.OnClickListener
{

    SkipClickListener(LoadingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.skip();
        NBSEventTraceEngine.onClickEventExit();
    }

    final LoadingActivity activity;
}
