/*
 * Click handler that hands every click to the main activity's handleClick, wrapped in the trace
 * engine's enter and exit calls so the click is recorded.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MainClickListener
    implements android.view.View.OnClickListener
{

    MainClickListener(TDMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.handleClick();
        NBSEventTraceEngine.onClickEventExit();
    }

    final TDMainActivity activity;
}
