/*
 * Click listener that calls close on its TransparentActivity. The call sits between
 * NBSEventTraceEngine enter and exit calls, so the click is traced as one event.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TransparentActivityCloseListener implements View.OnClickListener {

    final TransparentActivity activity;

    TransparentActivityCloseListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.close();
        NBSEventTraceEngine.onClickEventExit();
    }
}
