/*
 * Handles the confirm button of the SMS pay dialog: it closes the dialog, shows a sending progress
 * dialog and sends the SMS. SmsSendCallback dismisses the progress dialog and reads this
 * listener's callBack, successUrl and activity fields to report the result, so those fields stay
 * package-visible.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.mmshuwu.R;

/**
 * 短信确认点击响应监听器
 */
@NBSInstrumented
final class SmsConfirmClickListener implements View.OnClickListener {

	final TextDialog dialog;
	final Activity activity;
	final CallBackInterface callBack;
	final String successUrl;
	final String phoneNumber;
	final String smsContent;

	SmsConfirmClickListener(TextDialog dialog, Activity activity,
			CallBackInterface callBack, String successUrl, String phoneNumber,
			String smsContent) {
		this.dialog = dialog;
		this.activity = activity;
		this.callBack = callBack;
		this.successUrl = successUrl;
		this.phoneNumber = phoneNumber;
		this.smsContent = smsContent;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The confirm dialog is closed before the progress dialog opens, so the two never show
		// together.
		dialog.cancel();
		// This progress dialog stays up until SmsSendCallback dismisses it on success or failure.
		ToastUtil.showProgressDialog(activity, ToastUtil.getString(R.string.sms_sending));
		// Passing this listener lets the callback reach its fields once the send finishes.
		new SMSSender(activity, new SmsSendCallback(this)).send(
				phoneNumber, smsContent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
