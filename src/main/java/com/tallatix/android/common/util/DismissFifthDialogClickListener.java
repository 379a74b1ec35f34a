/*
 * Dismisses the CustomDialog it holds when clicked, wrapped in the NBSEventTraceEngine enter and
 * exit calls; the dialog is held for as long as the view keeps this listener.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.CustomDialog;

@NBSInstrumented
final class DismissFifthDialogClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    DismissFifthDialogClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
