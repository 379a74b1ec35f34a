/*
 * Handles the login that follows registration on RegisterActivity and stores the result on the
 * activity's loginInfo field. On status 100 it refreshes account data on the main screen or
 * through UserInfoLayout, marks the user session for refresh, and closes both the login screen and
 * the register screen. Any other status shows a generic failure toast, and a null result does
 * nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.customControls.UserInfoLayout;

class RegisterLoginResultCallback implements CallBackInterface {
    private final RegisterActivity activity;

    RegisterLoginResultCallback(RegisterActivity activity) {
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
                        // A NullPointerException from the refresh is only printed, so the session
                        // flag and both finish calls still run.
                        e1.printStackTrace();
                    }
                    ApplicationData.instance.getUserSession().setNeedRefresh(true);
                    // The login screen is closed too, so that neither screen is left behind once
                    // the user is logged in.
                    LoginActivity.instance.finish();
                    activity.finish();
                    break;
                default:
                    ToastUtil.showToast("登录失败，请重试", true);
                    break;
            }
        }
        return null;
    }
}
