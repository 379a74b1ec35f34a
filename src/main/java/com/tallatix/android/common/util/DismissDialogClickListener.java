/*
 * Click handler that dismisses the CustomDialog passed to its constructor, with the click
 * bracketed by NBSEventTraceEngine enter and exit calls; it keeps no other state.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.CustomDialog;

@NBSInstrumented
final class DismissDialogClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    DismissDialogClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
