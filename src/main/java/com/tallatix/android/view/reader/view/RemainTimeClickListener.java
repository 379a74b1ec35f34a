/*
 * Opens the read-aloud timer choices through showSpeakerTimer on the owner.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Shows the read-aloud timer choices.
 */
@NBSInstrumented
class RemainTimeClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    RemainTimeClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The timer choices are Timer15ClickListener and Timer30ClickListener, which each set
        // minutes and seconds on the owner.
        owner.showSpeakerTimer();
        NBSEventTraceEngine.onClickEventExit();
    }
}
