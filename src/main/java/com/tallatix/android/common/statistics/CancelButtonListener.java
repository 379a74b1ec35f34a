/*
 * Click listener that UpdateManager.showRetryDialog sets as the close action of the retry dialog.
 * The click body is wrapped in NBSEventTraceEngine enter and exit calls so the instrumentation
 * library can trace it.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;

/**
 * Close button of the retry dialog. It hands off to AppDialogHelper.onDestory and leaves
 * UpdateManager's fields unchanged.
 */
@NBSInstrumented
class CancelButtonListener implements View.OnClickListener {
    final UpdateManager manager;
    final Activity activity;

    CancelButtonListener(UpdateManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the activity is passed on, and this listener does not cancel or dismiss the dialog
        // itself.
        AppDialogHelper.onDestory(activity);
        // The exit call closes the trace opened on entry; if onDestory throws, it is skipped.
        NBSEventTraceEngine.onClickEventExit();
    }
}
