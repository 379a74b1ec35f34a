package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.QQPayResult;

/**
 * Network state, and the QQ wallet payment started from the browser together with the callback
 * that hears its result.
 */
public class NetworkManager {

    private CallBackInterface callBack;
    private final PayHelper payHelper = new PayHelper();

    public NetworkManager() {
    }

    public boolean isConnectToNetwork() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationData.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setCallBack(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    public PayHelper getPayHelper() {
        return payHelper;
    }

    /**
     * One QQ wallet order. The wallet app is not present here, so a payment never completes:
     * the user is told and the callback is not called (it only hears of a paid order).
     */
    public class PayHelper {
        private String orderId;
        private String productId;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void pay(Activity activity, QQPayResult.Data data) {
            ToastUtil.log("QQ wallet order " + orderId + " product " + productId + " not paid");
            ToastUtil.showToast("QQ钱包支付未完成", false);
        }
    }
}
