/*
 * Click handler that does nothing beyond the tracing enter and exit calls, so a view it is set on
 * takes taps without any action.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EmptyClickListener implements View.OnClickListener {
    final ReadDialogManager reader;

    EmptyClickListener(ReadDialogManager readDialogManager) {
        this.reader = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
