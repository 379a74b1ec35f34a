/*
 * Click handler for the update-now button that showUpdateDialog puts on its prompt. It closes the
 * prompt and then picks one of two UpdateManager download paths, based on the forced-update flag
 * captured when the dialog was built.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class InstallButtonListener implements View.OnClickListener {

    final UpdateManager manager;
    final UpdateDialog dialog;
    final boolean forceUpdate;
    final Activity activity;
    final UpdateInfo updateInfo;

    InstallButtonListener(UpdateManager manager, UpdateDialog dialog, boolean forceUpdate, Activity activity, UpdateInfo updateInfo) {
        this.manager = manager;
        this.dialog = dialog;
        this.forceUpdate = forceUpdate;
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Cancelling first means the prompt is gone even when the manager call below returns early
        // because an update is already running.
        dialog.cancel();
        // Forced updates go through checkUpdate, which shows the progress dialog and may fetch
        // update info first; optional ones go through startDownload, which only queues the
        // download.
        if (forceUpdate)
            manager.checkUpdate(activity, updateInfo);
        else
            manager.startDownload(activity, updateInfo);
        NBSEventTraceEngine.onClickEventExit();
    }
}
