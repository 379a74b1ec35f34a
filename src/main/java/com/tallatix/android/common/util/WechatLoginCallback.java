/*
 * Handles a WeChat login result by casting the argument to RegisterLoginInfo and branching on its
 * status. Status 100 completes the login through AppDialogHelper.loginSuccess. Status 171 shows a
 * change-account dialog with the server's message. Any other status shows a login-failure toast,
 * and a null result does nothing.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

final class WechatLoginCallback implements CallBackInterface
{
    final Activity activity;
    final String loginType;

    WechatLoginCallback(Activity activity, String loginType)
    {
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public Object callBack(Object args)
    {
        RegisterLoginInfo info = (RegisterLoginInfo) args;
        if (info != null) {
            switch (info.getResponseInfo().getStatus()) {
                case 100:
                    AppDialogHelper.loginSuccess((Activity) activity,
                            loginType);
                    break;
                case 171:
                    // WechatLoginContinueCallback keeps this object, so a repeated login uses the
                    // same activity and login type.
                    AppDialogHelper.showChangeAccountDialog(activity, info
                            .getResponseInfo().getMessage(),
                            new WechatLoginContinueCallback(this));
                    break;
                default:
                    ToastUtil.show("登录失败，请重试", true);
            }
        }

        return null;
    }
}
