/*
 * Handles the result of a login request from LoginActivity and maps the response status to the
 * next step. The result is stored on the activity's loginInfo field first. Status 100 refreshes
 * account data on the main screen or, without one, through UserInfoLayout, marks the session for
 * refresh and closes the login screen. Status 171 shows a change-account dialog that can retry
 * through RetryLoginCallback, and 168 counts wrong passwords on the activity and later offers the
 * find-password flow.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.LoadCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.customControls.UserInfoLayout;

class LoginResponseHandler implements LoadCallback {
    /**
     * Package-visible so RetryLoginCallback and FindPasswordDialogCallback, which receive this
     * handler, can reach the login screen.
     */
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        activity.loginInfo = (RegisterLoginInfo) result;
        if (activity.loginInfo != null) {
            switch (activity.loginInfo.getResponseInfo().getStatus()) {
                case 100:
                    ToastUtil.showToast("登录成功", true);
                    try {
                        // 登录成功后修改数据
                        if (TDMainActivity.instance != null) {
                            TDMainActivity.instance.refreshAccountState();
                            TDMainActivity.instance.refreshUserInfo();
                        } else {
                            UserInfoLayout.refreshUserInfo(activity);
                        }
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                    ApplicationData.instance.getUserSession().setNeedRefresh(true);
                    activity.finish();
                    break;
                case 167:
                    ToastUtil.showToast(activity.loginInfo.getResponseInfo().getMessage(), true);
                    break;
                case 171:
                    AppDialogHelper.showChangeAccountDialog(activity, activity.loginInfo.getResponseInfo().getMessage(), new RetryLoginCallback(this));
                    break;
                case 168:
                    ToastUtil.showToast(activity.loginInfo.getResponseInfo().getMessage(), true);
                    activity.passwordErrorCount = activity.passwordErrorCount + 1;
                    // 密码多次错误后提示找回密码
                    if (activity.passwordErrorCount > 3) {
                        AppDialogHelper.createExitDialog(activity, "密码错误，重新找回密码？", "取消", "找回密码", new FindPasswordDialogCallback(this));
                    }
                    break;
                default:
                    ToastUtil.showToast(activity.loginInfo.getResponseInfo().getMessage(), false);
                    break;
            }
        }
    }
}
