/*
 * Flips the status bar display setting when its toggle is tapped, showing the new value on the
 * button before storing it in the settings.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StatebarToggleClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final ImageButton button;

    StatebarToggleClickListener(ReadDialogManager readDialogManager, ImageButton imageButton) {
        this.reader = readDialogManager;
        this.button = imageButton;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Read from the settings rather than the button, so repeated taps alternate; settingShown
        // makes closing the dialog apply the change.
        boolean isShowStatus = !this.reader.activity.getSettings().isStatebar();
        this.reader.settingShown = true;
        this.reader.setToggleImage(this.button, isShowStatus);
        this.reader.activity.getSettings().setStatebar(isShowStatus);
        NBSEventTraceEngine.onClickEventExit();
    }
}
