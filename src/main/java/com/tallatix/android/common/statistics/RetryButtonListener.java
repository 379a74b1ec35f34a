/*
 * Click handler for the retry button of the dialog built by showRetryDialog; it closes that dialog
 * and runs the update check again with the same activity and update info.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class RetryButtonListener implements View.OnClickListener {
    final UpdateManager manager;
    final UpdateDialog dialog;
    final Activity activity;
    final UpdateInfo updateInfo;

    RetryButtonListener(UpdateManager manager, UpdateDialog dialog, Activity activity, UpdateInfo updateInfo) {
        this.manager = manager;
        this.dialog = dialog;
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        // checkUpdate returns at once while the static flag is true, so clearing it first is what
        // lets the retry start anything at all.
        UpdateManager.updating = false;
        manager.checkUpdate(activity, updateInfo);
        NBSEventTraceEngine.onClickEventExit();
    }
}
