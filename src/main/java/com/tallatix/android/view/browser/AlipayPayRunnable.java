/*
 * Runs an Alipay payment for the order string, then packs the raw result, the callback and the
 * success URL into a what=1 message for UrlSchemeHandler.handler. The map keys "result", "cb" and
 * "successUrl" are the ones PayResultHandler reads in its case 1.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.model.CallBackInterface;

import java.util.HashMap;

/**
 * Alipay支付处理Task
 *
 */
final class AlipayPayRunnable implements Runnable {

	final Activity activity;
	final String payInfo;
	final CallBackInterface callBack;
	final String successUrl;


	AlipayPayRunnable(Activity activity, String payInfo,
			CallBackInterface callBack, String successUrl) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.callBack = callBack;
		this.successUrl = successUrl;

	}

	public void run() {
		PayTask alipay = new PayTask(activity);
		// pay returns only when the payment flow ends, so this call blocks the thread that runs
		// the task.
		String result = alipay.pay(payInfo, true);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("result", result);
		map.put("cb", callBack);
		map.put("successUrl", successUrl);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = map;
		// The handler delivers the message on its own thread, so the result is handled away from
		// this worker.
		UrlSchemeHandler.handler.sendMessage(msg);
	}
}
