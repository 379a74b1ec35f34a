/*
 * Click listener that dismisses the dialog it was built with. The dismiss call sits between the
 * NBSEventTraceEngine enter and exit calls, so the tracer records the whole click as one event.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog2;

@NBSInstrumented
class DialogDismissClickListener implements View.OnClickListener {
    final UserInfoLayout layout;
    final BaseDialog2 dialog;

    DialogDismissClickListener(UserInfoLayout layout, BaseDialog2 dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
