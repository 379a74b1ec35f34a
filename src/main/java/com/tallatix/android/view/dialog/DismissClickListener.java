/*
 * Handles the close icon of an UpdateDialog. When the dialog was built with exit set, it hands the
 * dialog's activity to AppDialogHelper.onDestory instead of dismissing; otherwise it just
 * dismisses the dialog.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    DismissClickListener(UpdateDialog paramUpdateDialog) {
        this.dialog = paramUpdateDialog;
    }

    @Override
    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        if (this.dialog.exitOnClose) {
            AppDialogHelper.onDestory(dialog.activity);
        } else {
            this.dialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
