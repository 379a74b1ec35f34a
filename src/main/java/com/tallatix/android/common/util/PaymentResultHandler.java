/*
 * Receives a payment result as UTF-8 XML bytes in msg.obj and passes it to
 * PaymentUtils.isPaymentSuccessful. The result is stored in the shared PaymentUtils.paySuccess
 * flag and reported to the callback: the pay type on success, null otherwise. Null bytes or an
 * exception during decoding only show a payment-failure toast, and the callback is not called.
 */
package com.tallatix.android.common.util;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.model.CallBackInterface;

final class PaymentResultHandler extends Handler
{
    final CallBackInterface callback;
    final String payType;

    PaymentResultHandler(CallBackInterface callback, String payType)
    {
        this.callback = callback;
        this.payType = payType;
    }

    @Override
    public void handleMessage(Message msg)
    {
        byte[] xmlBytes = (byte[]) msg.obj;
        if (xmlBytes != null) {
            try {
                String xmlText = new String(xmlBytes, "utf-8");
                PaymentUtils.paySuccess = PaymentUtils
                        .isPaymentSuccessful(xmlText);
                if (callback != null) {
                    if (PaymentUtils.paySuccess) {
                        callback.callBack(payType);
                        // The shared flag is cleared after a successful report, so the next
                        // message starts from false.
                        PaymentUtils.paySuccess = false;
                    } else {
                        callback.callBack(null);
                    }
                }
            } catch (Exception e) {
                ToastUtil.show("支付失败", true);
            }
        } else {
            ToastUtil.show("支付失败", true);
        }
    }
}
