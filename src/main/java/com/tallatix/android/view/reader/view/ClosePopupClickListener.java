/*
 * Close button handler for the settings popup: if a control changed a setting since the last
 * apply, it clears the flag and applies the settings, then dismisses the dialog.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClosePopupClickListener implements View.OnClickListener {
    final ReadDialogManager reader;

    ClosePopupClickListener(ReadDialogManager readDialogManager) {
        this.reader = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.reader.settingShown) {
            // Cleared first so a later close path does not apply the same changes again.
            this.reader.settingShown = false;
            this.reader.activity.applySetting();
        }
        this.reader.dismissSettingDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
