/*
 * Click handler whose only work is the click tracing enter and exit pair, so the view it is set on
 * takes taps with no further effect.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NoOpClickListener implements View.OnClickListener {
    final ReadDialogManager reader;

    NoOpClickListener(ReadDialogManager readDialogManager) {
        this.reader = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
