/*
 * Click handler that answers false to the callback and then cancels the dialog.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.CustomDialog;

/**
 * 取消弹窗按钮监听器
 */
@NBSInstrumented
final class CallbackCancelClickListener implements View.OnClickListener {
    final CallBackInterface callback;
    final CustomDialog dialog;

    CallbackCancelClickListener(CallBackInterface callback, CustomDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The callback runs first, while the dialog is still showing.
        callback.callBack(false);
        // Cancel follows the callback, so the dialog closes even after the caller has reacted to
        // the false answer.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
