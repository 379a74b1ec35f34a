/*
 * Click handler that only opens and closes a trace event, so a view that uses it takes taps
 * without any reader action.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EmptyClickListener2 implements View.OnClickListener {
    final ReadDialogManager owner;

    EmptyClickListener2(ReadDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
