/*
 * Sets a 15-minute read-aloud timer. It stores 15 as timerMinutes and 900 seconds as the remaining
 * count, starts the activity timer, then swaps the dialogs for the speaker bar.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Stops reading aloud after 15 minutes.
 */
@NBSInstrumented
class Timer15ClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    Timer15ClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.timerMinutes = 15;
        // 15 * 60 gives 900 seconds.
        owner.setRemainSeconds(15 * 60);
        owner.activity.startSpeakTimer();
        // False here, where the exit listener passes true, and the speaker bar is shown after the
        // close.
        owner.closeAllDialogs(false);
        owner.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
