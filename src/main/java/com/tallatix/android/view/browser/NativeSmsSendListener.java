/*
 * Reports the result of an SMS the page asked to send as a short toast: the sender calls onSuccess
 * or onFailure, and each shows its own fixed message.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;

/**
 * Result of an SMS the page asked to send (TaduNative.doSendMessage).
 */
class NativeSmsSendListener implements SMSSender.OnSendListener {
    final BrowserNativeInterface owner;

    NativeSmsSendListener(BrowserNativeInterface owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast("短信发送成功", false);
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast("短信发送失败", false);
    }
}
