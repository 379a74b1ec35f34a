/*
 * Dismisses the dialog and then opens LoginActivity from the given activity, inside the
 * NBSEventTraceEngine enter and exit pair.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.CustomDialog;

@NBSInstrumented
final class LoginDialogClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final Activity activity;

    LoginDialogClickListener(CustomDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Here the dialog closes before the launch and no transition is set, so the default
        // activity animation plays.
        dialog.dismiss();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }

}
