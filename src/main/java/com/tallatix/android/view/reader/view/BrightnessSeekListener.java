/*
 * Drives reader brightness from the bar. Moves by the user apply at once, starting a drag turns
 * follow-system off, and releasing stores the value in the day or night slot and saves it.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.reader.core.ReadSettings;

/**
 * Brightness bar: progress + 5 is the brightness, kept apart for day and night.
 */
class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReadDialogManager owner;
    final SeekBar seekBar;
    final ToggleButton toggle;

    BrightnessSeekListener(ReadDialogManager readDialogManager, SeekBar bar, ToggleButton toggleButton) {
        owner = readDialogManager;
        seekBar = bar;
        toggle = toggleButton;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user moves apply. Progress 0 gives brightness 5, and progress 40 gives 45.
            ToastUtil.setBrightness(owner.activity, progress + 5);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Follow-system is switched off before the drag, so the bar value takes over.
        if (owner.activity.getSettings().isCheckFollowSystem()) {
            owner.syncFollowSystem(false, toggle, owner.activity.getSettings().getTheme(), seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The stored value is read from the bar held in the field, not from the callback argument,
        // and goes to the slot of the current mode.
        ReadSettings settings = owner.activity.getSettings();
        if (settings.isNightMode()) {
            settings.setBrightnessNight(seekBar.getProgress() + 5);
        } else {
            settings.setBrightness(seekBar.getProgress() + 5);
        }
        settings.save();
    }
}
