/*
 * Flips the volume-key page-turn setting when its toggle is tapped, updating the toggle image
 * first and then the stored setting value.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FlipVolumeToggleClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final ImageButton button;

    FlipVolumeToggleClickListener(ReadDialogManager readDialogManager, ImageButton imageButton) {
        this.reader = readDialogManager;
        this.button = imageButton;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Computed from the current setting rather than the image, so the toggle stays in step
        // with the settings object; settingShown makes closing the dialog apply the change.
        boolean isFilpVolume = !this.reader.activity.getSettings().isFilpVolume();
        this.reader.settingShown = true;
        this.reader.setToggleImage(this.button, isFilpVolume);
        this.reader.activity.getSettings().setFilpVolume(isFilpVolume);
        NBSEventTraceEngine.onClickEventExit();
    }
}
