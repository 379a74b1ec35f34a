/*
 * Takes the result of creating a QQ pay order and, when it holds data and code 100, starts the
 * payment through the network manager's pay helper. Any other result, or any other type of
 * message, is ignored without feedback.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.QQPayResult;

/**
 * 支付订单生成结果回调
 */
final class PayResultCallback implements CallBackInterface {

	final CallBackInterface callBack;
	final String orderId;
	final String productId;
	final Activity activity;


	PayResultCallback(CallBackInterface callBack, String orderId,
			String productId, Activity activity) {
		this.callBack = callBack;
		this.orderId = orderId;
		this.productId = productId;
		this.activity = activity;

	}

	public Object callBack(Object msg) {
		if (msg instanceof QQPayResult) {
			QQPayResult payResult = (QQPayResult) msg;
			if (payResult != null && payResult.getData() != null && payResult.getCode() == 100) {
				// The callback, order id and product id are set before pay() is called, so the
				// helper has them when the payment starts and ends.
				ApplicationData.instance.getNetworkManager().setCallBack(callBack);
				ApplicationData.instance.getNetworkManager().getPayHelper()
						.setOrderId(orderId);
				ApplicationData.instance.getNetworkManager().getPayHelper()
						.setProductId(productId);
				ApplicationData.instance.getNetworkManager().getPayHelper()
						.pay(activity, payResult.getData());
			}
		}
		return null;
	}
}
