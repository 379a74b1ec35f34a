/*
 * Lowers the font size by one step of 2 and clamps it to the 13 to 32 range. It raises the static
 * reload flag, applies the settings to the page view and refreshes the content. It then sets the
 * enabled state of both size buttons from the result.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.core.ReadSettings;

/**
 * Font size down by 2, not below 13.
 */
@NBSInstrumented
class FontSmallClickListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final ImageButton largeButton;
    final ImageButton smallButton;

    FontSmallClickListener(ReadDialogManager readDialogManager, ImageButton large, ImageButton small) {
        owner = readDialogManager;
        largeButton = large;
        smallButton = small;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ReadSettings settings = owner.activity.getSettings();
        // Adding -2 and clamping to 13 to 32 gives these results: 14 gives 12 and then 13, 20
        // gives 18, and an out-of-range 33 gives 31.
        int size = Math.max(13, Math.min(32, settings.getFontSize() + (-2)));
        settings.setFontSize(size);
        // The reload flag is shared by every settings listener in this package and is raised
        // before the view is refreshed.
        ReadDialogManager.needReloadBook = true;
        owner.activity.getReadView().applySettings(settings);
        owner.activity.refreshContent(true);
        // A size of 13 turns off the decrease button, and any size under 32 turns the increase
        // button back on.
        largeButton.setEnabled(size < 32);
        smallButton.setEnabled(size > 13);
        NBSEventTraceEngine.onClickEventExit();
    }
}
