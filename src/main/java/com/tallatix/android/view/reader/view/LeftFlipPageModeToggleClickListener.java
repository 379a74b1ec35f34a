/*
 * Flips the left-hand page-turn mode when its toggle is tapped: the new value is the inverse of
 * the current setting, shown on the toggle image and then written to the settings.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LeftFlipPageModeToggleClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final ImageButton button;

    LeftFlipPageModeToggleClickListener(ReadDialogManager readDialogManager, ImageButton imageButton) {
        this.reader = readDialogManager;
        this.button = imageButton;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        boolean isLeft = !this.reader.activity.getSettings().isLeftFlipPageMode();
        // Marks the settings as changed so the dialog's close handlers call applySetting.
        this.reader.settingShown = true;
        this.reader.setToggleImage(this.button, isLeft);
        this.reader.activity.getSettings().setLeftFlipPageMode(isLeft);
        NBSEventTraceEngine.onClickEventExit();
    }
}
