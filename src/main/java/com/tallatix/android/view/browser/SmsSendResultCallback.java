/*
 * Reports an SMS send result by closing the progress dialog and passing successUrl or failureUrl
 * to the callback. When the callback is null, either outcome only closes the dialog.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;

/**
 * SMS发送结果回调
 */
final class SmsSendResultCallback implements SMSSender.SendListener {

	final CallBackInterface callBack;
	final String successUrl;
	final String failureUrl;

	SmsSendResultCallback(CallBackInterface callBack, String successUrl,
			String failureUrl) {
		this.callBack = callBack;
		this.successUrl = successUrl;
		this.failureUrl = failureUrl;
	}

	public void onSuccess() {
    	ToastUtil.dismissProgressDialog();
    	if (callBack != null) {
    		callBack.callBack(successUrl);
    	}
	}

	public void onFailure() {
    	ToastUtil.dismissProgressDialog();
    	// Unlike SmsSendCallback, a failure here shows no toast; only the callback hears about it.
    	if (callBack != null) {
    		callBack.callBack(failureUrl);
    	}
	}
}
