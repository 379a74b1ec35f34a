/*
 * Handles a tap on the 45-minute read-aloud timer. It stores 45 as timerMinutes, sets the
 * countdown to 45 * 60 = 2700 seconds and starts the activity's speak timer, then calls
 * closeAllDialogs(false) and brings back the speaker bar.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Stops reading aloud after 45 minutes.
 */
@NBSInstrumented
class Timer45ClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    Timer45ClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.timerMinutes = 45;
        owner.setRemainSeconds(45 * 60);
        owner.activity.startSpeakTimer();
        owner.closeAllDialogs(false);
        owner.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
