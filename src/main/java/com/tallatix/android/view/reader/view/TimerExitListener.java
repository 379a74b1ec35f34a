/*
 * Handles the tap that ends read-aloud. The activity stops speaking first, the owner's countdown
 * is set to 0 seconds, and then closeAllDialogs(true) runs, whereas the timer options pass false
 * and show the speaker bar afterwards.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Stops reading aloud and its timer.
 */
@NBSInstrumented
class TimerExitListener implements View.OnClickListener {
    final ReadDialogManager owner;

    TimerExitListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.activity.stopReadAloud();
        owner.setRemainSeconds(0);
        owner.closeAllDialogs(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
