/*
 * Handles a third-party login result on RegisterActivity and stores it on the activity's loginInfo
 * field. Status 100 refreshes account data on the main screen or through UserInfoLayout, marks the
 * session for refresh and closes both the login and register screens. Status 171 shows a
 * change-account dialog whose answer goes to RegisterQqContinueCallback, which can retry with
 * provider "tecent_qq". Other codes show a failure toast, and a null result does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.customControls.UserInfoLayout;

class RegisterQqLoginCallback implements CallBackInterface {
    /**
     * Package-visible so RegisterQqContinueCallback can start the retry on this same screen.
     */
    final RegisterActivity activity;

    RegisterQqLoginCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        activity.loginInfo = (RegisterLoginInfo) obj;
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
                    LoginActivity.instance.finish();
                    activity.finish();
                    break;
                case 171:
                    AppDialogHelper.showChangeAccountDialog(activity, activity.loginInfo.getResponseInfo().getMessage(), new RegisterQqContinueCallback(this));
                    break;
                default:
                    ToastUtil.showToast("登录失败，请重试", true);
                    break;
            }
        }
        return null;
    }
}
