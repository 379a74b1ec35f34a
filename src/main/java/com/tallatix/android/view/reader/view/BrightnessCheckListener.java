/*
 * Forwards changes of the follow-system brightness switch to ReadDialogManager.syncFollowSystem,
 * along with the toggle, the seek bar and the current theme.
 */
package com.tallatix.android.view.reader.view;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

/**
 * Follow-system brightness on or off.
 */
class BrightnessCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReadDialogManager owner;
    final ToggleButton toggle;
    final SeekBar seekBar;

    BrightnessCheckListener(ReadDialogManager readDialogManager, ToggleButton toggleButton, SeekBar bar) {
        owner = readDialogManager;
        toggle = toggleButton;
        seekBar = bar;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The new checked state goes straight through, and the theme is read at each change rather
        // than stored.
        owner.syncFollowSystem(checked, toggle, owner.activity.getSettings().getTheme(), seekBar);
    }
}
