/*
 * Click handler that sends the user to the login screen: it starts LoginActivity from the stored
 * activity and then cancels the dialog. Because the activity is started first, the dialog is still
 * showing when the new screen is launched. The trace engine's enter and exit calls wrap both
 * steps.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class OpenLoginDialogListener implements View.OnClickListener
{
    final Activity activity;
    final TextDialog dialog;

    OpenLoginDialogListener(Activity activity, TextDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
