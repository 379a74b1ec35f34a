/*
 * Reacts to the reset-password reply on ResetPasswordActivity. Status 100 shows a success toast
 * and opens LoginActivity, and any other status shows the server's own message.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

class ResetPasswordCallback implements CallBackInterface {
    private final ResetPasswordActivity activity;

    ResetPasswordCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        RegisterLoginInfo registerInfo = (RegisterLoginInfo) obj;
        // There is no null check, so the caller must pass a RegisterLoginInfo that carries a
        // response info.
        switch (registerInfo.getResponseInfo().getStatus()) {
            case 100:
                ToastUtil.showToast("设置成功", false);
                Intent intent = new Intent(activity, LoginActivity.class);
                // The reset screen is not finished here; the login screen is started on top of it.
                activity.startActivity(intent);
                break;
            default:
                ToastUtil.showToast(registerInfo.getResponseInfo().getMessage(), false);
                break;
        }
        return null;
    }
}
