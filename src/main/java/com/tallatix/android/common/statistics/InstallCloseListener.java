/*
 * Builds one listener per prompt from the force flag, activity and dialog its creator passes in,
 * and reads them again on each click.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.dialog.UpdateDialog;

/**
 * Close button of the install prompt. A forced update leaves the app; otherwise only the dialog
 * closes.
 */
@NBSInstrumented
class InstallCloseListener implements View.OnClickListener {
    final UpdateManager manager;
    /**
     * Set once at construction, so whether a click leaves the app or only closes the dialog cannot
     * change while the prompt is shown.
     */
    final boolean forceUpdate;
    final Activity activity;
    final UpdateDialog dialog;

    InstallCloseListener(UpdateManager manager, boolean forceUpdate, Activity activity, UpdateDialog dialog) {
        this.manager = manager;
        this.forceUpdate = forceUpdate;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each click passes both this enter call and the exit call below, whichever branch runs
        // between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (forceUpdate) {
            AppDialogHelper.onDestory(activity);
        } else {
            dialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
