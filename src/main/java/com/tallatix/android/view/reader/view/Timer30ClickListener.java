/*
 * Sets a 30-minute read-aloud timer. It stores 30 as timerMinutes and 1800 seconds as the
 * remaining count, starts the activity timer, then closes dialogs and shows the speaker bar.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Stops reading aloud after 30 minutes.
 */
@NBSInstrumented
class Timer30ClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    Timer30ClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.timerMinutes = 30;
        // 30 * 60 gives 1800 seconds.
        owner.setRemainSeconds(30 * 60);
        owner.activity.startSpeakTimer();
        // Closes with false, and the speaker bar is shown after the close.
        owner.closeAllDialogs(false);
        owner.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
