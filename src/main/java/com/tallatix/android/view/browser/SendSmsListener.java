/*
 * Ends a send started by SendSmsClickListener. Both outcomes hide the progress dialog. Success
 * then hands the stored result to the callback when one was given, and failure shows the
 * pay-failed toast.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;

class SendSmsListener implements SMSSender.OnSendListener {
    final SendSmsClickListener owner;

    SendSmsListener(SendSmsClickListener parent) {
        this.owner = parent;
    }

    @Override
    public void onSuccess() {
        ToastUtil.dismissProgressDialog();

        if (this.owner.callback != null) {
            this.owner.callback.callBack(this.owner.result);
        }
    }

    @Override
    public void onFailure() {
        ToastUtil.dismissProgressDialog();
        UrlSchemeHandler.showPayFailedToast(this.owner.activity);
    }
}
