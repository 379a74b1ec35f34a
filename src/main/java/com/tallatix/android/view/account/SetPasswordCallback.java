/*
 * Handles the set-password reply on SetPasswordActivity. On status 100 it shows a toast, finishes
 * the login and register screens when they exist, refreshes account data on the main screen or
 * through UserInfoLayout, marks the session for refresh and closes its own screen. Any other
 * status shows a failure toast, and a null result does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.customControls.UserInfoLayout;

class SetPasswordCallback implements CallBackInterface {
    private final SetPasswordActivity activity;

    SetPasswordCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null) {
            RegisterLoginInfo loginInfo = (RegisterLoginInfo) obj;
            if (loginInfo.getResponseInfo().getStatus() == 100) {
                ToastUtil.showToast("密码设置成功", false);
                // Both earlier screens are checked for null because either may already be gone
                // when this reply arrives.
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                }
                if (RegisterActivity.getInstance() != null) {
                    RegisterActivity.getInstance().finish();
                }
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
            } else {
                ToastUtil.showToast("密码设置失败，请重试", false);
            }
        }
        return null;
    }
}
