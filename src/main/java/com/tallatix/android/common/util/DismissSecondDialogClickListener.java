/*
 * Dismisses the BaseDialog given to its constructor on each click, bracketed by the
 * NBSEventTraceEngine enter and exit pair; it holds only that dialog reference.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class DismissSecondDialogClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    DismissSecondDialogClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
