/*
 * Close handler with the same steps as the plain close listener: apply pending setting changes
 * once, reset the changed flag, then dismiss the settings dialog through ReadDialogManager.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClosePopupRefreshClickListener implements View.OnClickListener {
    final ReadDialogManager reader;

    ClosePopupRefreshClickListener(ReadDialogManager readDialogManager) {
        this.reader = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.reader.settingShown) {
            this.reader.settingShown = false;
            // applySetting runs only when some control set settingShown, so closing untouched
            // settings skips it.
            this.reader.activity.applySetting();
        }
        this.reader.dismissSettingDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
