/*
 * Selects the female voice. It marks this view selected and the other one not, stores speaker
 * style "0" and saves the settings.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Female voice.
 */
@NBSInstrumented
class SpeakerFemaleClickListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final View other;

    SpeakerFemaleClickListener(ReadDialogManager readDialogManager, View otherView) {
        owner = readDialogManager;
        other = otherView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The two voice views act as a pair, and SpeakerMaleClickListener is built with the
        // opposite view.
        v.setSelected(true);
        other.setSelected(false);
        owner.activity.getSettings().setSpearkerStyle("0");
        // The style is saved but reading aloud is not restarted here.
        owner.activity.getSettings().save();
        NBSEventTraceEngine.onClickEventExit();
    }
}
