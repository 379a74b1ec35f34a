/*
 * Stores the read-aloud speed, saves the settings and restarts reading aloud, all only when the
 * user lifts off the bar.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;

/**
 * Read-aloud speed.
 */
class SpeakSpeedListener implements SeekBar.OnSeekBarChangeListener {
    final ReadDialogManager owner;

    SpeakSpeedListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Acting on stop rather than on progress change means one save and one restart per drag,
        // with the raw progress value stored.
        owner.activity.getSettings().setSpeakeSpeed(seekBar.getProgress());
        owner.activity.getSettings().save();
        owner.activity.startReadAloud();
    }
}
