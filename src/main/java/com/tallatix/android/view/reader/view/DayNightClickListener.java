/*
 * Flips night mode from the reader menu. It updates the setting, swaps and animates the mode icon,
 * saves, and then runs the callback that repaints the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.mmshuwu.R;

/**
 * Switches night mode, swaps the icon, saves and lets the callback repaint.
 */
@NBSInstrumented
class DayNightClickListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final ChapterJumpCallback callback;

    DayNightClickListener(ReadDialogManager readDialogManager, ChapterJumpCallback chapterJumpCallback) {
        owner = readDialogManager;
        callback = chapterJumpCallback;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ReadSettings settings = owner.activity.getSettings();
        boolean night = !settings.isNightMode();
        settings.setNightMode(night);
        // The icon shows the mode a further tap would switch to, so the day icon shows while night
        // is on.
        owner.dayNightIcon.setImageResource(night ? R.drawable.dialog_model_day : R.drawable.dialog_model_night);
        owner.dayNightIcon.startAnimation(AnimationUtils.loadAnimation(owner.activity, R.anim.anim_day_night_enter));
        // The setting is already changed in memory before the repaint runs, and it is saved just
        // ahead of that.
        settings.save();
        callback.callBack(null);
        NBSEventTraceEngine.onClickEventExit();
    }
}
