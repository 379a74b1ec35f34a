/*
 * Reports an SMS send result for code that holds callback, result and activity directly rather
 * than through an owning click listener. It behaves like SendSmsListener: the progress dialog is
 * hidden on either outcome, success passes result to callback when one is set, and failure shows
 * the pay-failed toast.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;

final class SmsSenderListener implements SMSSender.OnSendListener {
    final CallBackInterface callback;
    final String result;
    final Activity activity;

    SmsSenderListener(CallBackInterface callBackInterface, String data, Activity activity) {
        this.callback = callBackInterface;
        this.result = data;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ToastUtil.dismissProgressDialog();

        if (this.callback != null) {
            this.callback.callBack(this.result);
        }
    }

    @Override
    public void onFailure() {
        ToastUtil.dismissProgressDialog();
        UrlSchemeHandler.showPayFailedToast(this.activity);
    }
}
