/*
 * Handles a login started from a prompt. On status 100 it shows the success toast and refreshes
 * the user info on the main activity if one exists. Otherwise it shows the failure toast.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.net.LoadCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;

/**
 * 前往登陆界面的登录结果回调
 */
final class LoginNotifyCallback implements LoadCallback {
    final BaseActivity activity;

    LoginNotifyCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        RegisterLoginInfo listInfo = (RegisterLoginInfo) result;
        if (null != listInfo && listInfo.getResponseInfo().getStatus() == 100) {//请求成功
            ToastUtil.showToast(activity.getString(R.string.login_successful), true);
            try {
                // The main activity may not exist yet, so the refresh is skipped when instance is
                // null.
                if (null != TDMainActivity.instance) {
                    TDMainActivity.instance.refreshUserInfo();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(activity.getString(R.string.login_failed), true);
        }
    }

}
