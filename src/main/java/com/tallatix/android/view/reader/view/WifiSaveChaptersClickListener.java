/*
 * Flips the setting for saving chapters over Wi-Fi when its toggle is tapped; the toggle image is
 * updated before the setting, so both show the new value.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WifiSaveChaptersClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final ImageButton button;

    WifiSaveChaptersClickListener(ReadDialogManager readDialogManager, ImageButton imageButton) {
        this.reader = readDialogManager;
        this.button = imageButton;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        boolean state = !this.reader.activity.getSettings().isWifiSaveChapters();
        // Flags the change so the close handlers call applySetting; until then the new value lives
        // only in the settings object.
        this.reader.settingShown = true;
        this.reader.setToggleImage(this.button, state);
        this.reader.activity.getSettings().setWifiSaveChapters(state);
        NBSEventTraceEngine.onClickEventExit();
    }
}
