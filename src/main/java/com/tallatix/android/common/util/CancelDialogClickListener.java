/*
 * Click handler that only cancels the BaseDialog it was built with, inside the NBSEventTraceEngine
 * enter and exit pair that brackets every click in the shown click listeners.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class CancelDialogClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    CancelDialogClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }

}
