/*
 * Click handler that dismisses the dialog it was built with, between the NetworkBench click-trace
 * enter and exit calls.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * 取消弹窗按钮监听器
 */
@NBSInstrumented
final class AlertDismissClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor, so each listener closes only this one dialog.
     */
    final BaseDialog dialog;

    AlertDismissClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
