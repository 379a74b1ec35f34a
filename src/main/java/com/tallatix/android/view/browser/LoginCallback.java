/*
 * Handles a login response: status 100 shows the success toast and passes successUrl to the
 * callback so the current page can act on it. A null result or any other status shows only the
 * failure toast.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.net.LoadCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 当前页面刷新的登录结果回调
 */
final class LoginCallback implements LoadCallback {

    final BaseActivity activity;
    final CallBackInterface callBack;
    final String successUrl;

    LoginCallback(BaseActivity activity, CallBackInterface callBack, String successUrl) {
        this.activity = activity;
        this.callBack = callBack;
        this.successUrl = successUrl;
    }

    public void onResult(Object result) {
        RegisterLoginInfo listInfo = (RegisterLoginInfo) result;
        // If listInfo is not null, getResponseInfo() must not be null, or this line throws.
        if (null != listInfo && listInfo.getResponseInfo().getStatus() == 100) {//请求成功
            ToastUtil.showToast(activity.getString(R.string.login_successful), true);
            // callBack is not null-checked, so it must be set whenever a login can succeed.
            callBack.callBack(successUrl);
        } else {
            ToastUtil.showToast(activity.getString(R.string.login_failed), true);
        }
    }

}
