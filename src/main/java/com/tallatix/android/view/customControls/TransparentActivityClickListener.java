/*
 * Click listener that calls confirm on its TransparentActivity. The call sits between
 * NBSEventTraceEngine enter and exit calls, so the click is traced as one event.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TransparentActivityClickListener implements View.OnClickListener {

    final TransparentActivity activity;

    TransparentActivityClickListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.confirm();
        NBSEventTraceEngine.onClickEventExit();
    }
}
