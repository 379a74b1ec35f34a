/*
 * Reports the result of an SMS send started by SmsConfirmClickListener. Both outcomes first close
 * the progress dialog that the listener opened. Success passes the listener's successUrl to its
 * callback; failure shows the pay-failed toast.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;

/**
 * SMS发送结果响应回调
 *
 */
class SmsSendCallback implements SMSSender.SendListener {

	final SmsConfirmClickListener clickListener;

	SmsSendCallback(SmsConfirmClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onSuccess() {
    	ToastUtil.dismissProgressDialog();
    	// With a null callback, success only closes the dialog.
    	if (clickListener.callBack != null) {
    		clickListener.callBack.callBack(clickListener.successUrl);
    	}
	}

	public void onFailure() {
    	ToastUtil.dismissProgressDialog();
    	UrlSchemeHandler.showPayFailedToast(clickListener.activity);
	}
}
