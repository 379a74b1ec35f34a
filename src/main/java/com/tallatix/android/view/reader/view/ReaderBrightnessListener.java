/*
 * Links the reader menu's brightness seek bar to the screen and to the stored settings. Each
 * progress change sets the live brightness to the progress plus 5. When follow-system is on, the
 * start of a drag hands off to the dialog manager's syncFollowSystem. The end of a drag stores the
 * value in the night or day brightness field, depending on the current mode, and saves the
 * settings.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.CommonUtils;
import com.tallatix.android.common.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

class ReaderBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    final MenuDotClickListener owner;
    final SeekBar seekBar;
    final ToggleButton toggleButton;

    ReaderBrightnessListener(MenuDotClickListener owner, SeekBar seekBar, ToggleButton toggleButton) {
        this.owner = owner;
        this.seekBar = seekBar;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both events fire on every progress change, including changes not made by the user,
        // because fromUser is not checked.
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_regulate");
        EventTracker.INSTANCE.onEvent("reader_menu_type_regulate", false);
        // the bar starts at 0, brightness at 5
        CommonUtils.setBrightness(this.owner.dialogManager.activity, this.seekBar.getProgress() + 5);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Inside this branch isCheckFollowSystem() is true, so followSystem is always false. Night mode
        // passes theme 6; otherwise the current theme is passed.
        if (this.owner.dialogManager.activity.getSettings().isCheckFollowSystem()) {
            boolean followSystem;
            if (this.owner.dialogManager.activity.getSettings().isNightMode()) {
                if (this.owner.dialogManager.activity.getSettings().isCheckFollowSystem()) {
                    followSystem = false;
                } else {
                    followSystem = true;
                }
                // The return keeps the current-theme call below from also running.
                this.owner.dialogManager.syncFollowSystem(followSystem, this.toggleButton, 6, this.seekBar);
                return;
            }
            if (this.owner.dialogManager.activity.getSettings().isCheckFollowSystem()) {
                followSystem = false;
            } else {
                followSystem = true;
            }
            this.owner.dialogManager.syncFollowSystem(followSystem, this.toggleButton, this.owner.dialogManager.activity.getSettings().getTheme(), this.seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This uses the same offset as the live change: progress 40 is stored as 45, so the saved
        // value matches the level the screen was set to during the drag.
        int brightness = this.seekBar.getProgress() + 5;
        if (this.owner.dialogManager.activity.getSettings().isNightMode()) {
            this.owner.dialogManager.activity.getSettings().setBrightnessNight(brightness);
        } else {
            this.owner.dialogManager.activity.getSettings().setBrightness(brightness);
        }
        // Settings are saved only here, at the end of a drag, not on each progress step.
        PreferenceUtils.saveReadSettings(this.owner.dialogManager.activity.getSettings());
    }
}
