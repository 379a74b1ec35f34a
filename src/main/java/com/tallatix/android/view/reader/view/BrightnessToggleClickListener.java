/*
 * Records, on each tap of the follow-system switch, that the "task_readsetting" task is done, by
 * saving true under a key built by PreferenceUtils.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PreferenceUtils;

/**
 * Marks the "set up reading" task when the follow-system switch is tapped.
 */
@NBSInstrumented
class BrightnessToggleClickListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final ToggleButton toggle;
    final SeekBar seekBar;

    BrightnessToggleClickListener(ReadDialogManager readDialogManager, ToggleButton toggleButton, SeekBar bar) {
        owner = readDialogManager;
        toggle = toggleButton;
        seekBar = bar;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only writes the preference and leaves brightness untouched. The same true is saved on
        // every tap, so repeat taps change nothing further.
        PreferenceUtils.saveBoolean(PreferenceUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
        NBSEventTraceEngine.onClickEventExit();
    }
}
