/*
 * Selects the male voice. It marks this view selected, clears the other view, stores speaker style
 * "1" and saves the settings.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Male voice.
 */
@NBSInstrumented
class SpeakerMaleClickListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final View other;

    SpeakerMaleClickListener(ReadDialogManager readDialogManager, View otherView) {
        owner = readDialogManager;
        other = otherView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The pair stays exclusive because each listener holds the other view.
        v.setSelected(true);
        other.setSelected(false);
        owner.activity.getSettings().setSpearkerStyle("1");
        // The setting is saved without restarting read-aloud.
        owner.activity.getSettings().save();
        NBSEventTraceEngine.onClickEventExit();
    }
}
