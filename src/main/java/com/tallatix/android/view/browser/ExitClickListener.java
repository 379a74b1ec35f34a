/*
 * Cancels the TextDialog and then has UrlSchemeHandler show its pay-failed toast on the stored
 * activity. Its body matches CloseClickListener, so either class gives a dialog's exit button the
 * same result.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
final class ExitClickListener implements View.OnClickListener {
    final TextDialog dialog;
    final Activity activity;

    ExitClickListener(TextDialog textDialog, Activity activity) {
        this.dialog = textDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.cancel();
        UrlSchemeHandler.showPayFailedToast(this.activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
