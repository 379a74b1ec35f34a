/*
 * Click handler that dismisses its BaseDialog and nothing more, between NBSEventTraceEngine enter
 * and exit calls; the dialog reference is fixed at construction.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class DismissFourthDialogClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    DismissFourthDialogClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
