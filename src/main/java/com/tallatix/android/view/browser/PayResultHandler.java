/*
 * Turns payment messages into toasts. Case 1 handles the Alipay result that AlipayPayRunnable
 * sends: a "9000" status shows pay-success, posts a personal-center refresh event and passes
 * successUrl to the callback. Other statuses get a waiting, cancel or failure message. Case 2
 * shows a check result as text.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tallatix.android.common.util.AlipayResult;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mmshuwu.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 支付结果的Handler Class
 *
 */
final class PayResultHandler extends Handler {

    PayResultHandler() {
        super();
    }

    public void handleMessage(Message msg) {
        // Runs before the switch, so every message this handler receives needs a HashMap in obj or
        // a null.
        @SuppressWarnings("unchecked")
        HashMap<String, Object> mapData = (HashMap<String, Object>) msg.obj;

        switch (msg.what) {
            case 1: {
                // AlipayResult parses the raw string that PayTask returned.
                AlipayResult payResult = new AlipayResult((String) mapData.get("result"));

                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToastRes(R.string.pay_success, false);
                    CallBackInterface cbi = (CallBackInterface) mapData.get("cb");
                    // Without a callback the success toast still shows, but no refresh event is
                    // posted.
                    if (cbi != null) {
                        EventBus.getDefault().post("event_update_refresh_pensoncenter");
                        cbi.callBack((String) mapData.get("successUrl"));
                    }
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToastRes(R.string.pay_waitting, false);

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // "6001" gets the user-cancel message; every other non-success status
                            // gets the generic failure message.
                            ToastUtil.showToastRes(R.string.pay_user_cancel, false);
                        } else {
                            ToastUtil.showToastRes(R.string.pay_failed, false);
                        }
                    }
                }
                break;
            }
            case 2: {
                // With what 2 the map only needs a "result" entry; it is shown as plain text.
                ToastUtil.showToast("检查结果为：" + mapData.get("result"), false);
                break;
            }
            // Other what values are dropped with no feedback.
            default:
                break;
        }
    }
}
