/*
 * Handles the reply to a code check during password recovery. On status 100 it opens
 * ResetPasswordActivity with the phone number captured at construction; otherwise it shows a
 * toast.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class FindPasswordVerifyCallback implements CallBackInterface {
    final FindPasswordActivity activity;
    /**
     * Number the code was checked for, passed on as the phoneNumber extra.
     */
    final String phone;

    FindPasswordVerifyCallback(FindPasswordActivity paramFindPasswordActivity, String paramString) {
        this.activity = paramFindPasswordActivity;
        this.phone = paramString;
    }

    @Override
    public Object callBack(Object paramObject) {
        this.activity.responseInfo = (ResponseInfo) paramObject;
        if (this.activity.responseInfo != null) {
            // Status 166 reports that the number is not bound to an account. Every other non-100
            // status shows the wrong-code toast, and a null reply shows nothing.
            switch (this.activity.responseInfo.getStatus()) {
                default:
                    ToastUtil.show("验证码错误，请重试", false);
                    break;
                case 100:
                    ToastUtil.show("验证成功", false);
                    // The current activity is not finished here, so it stays below the reset
                    // screen in the back stack.
                    Intent intent = new Intent(this.activity, ResetPasswordActivity.class);
                    intent.putExtra("phoneNumber", this.phone);
                    this.activity.startActivity(intent);
                    break;
                case 166:
                    ToastUtil.show("当前号码未绑定塔读账号，请重试", false);
                    break;
            }
        }
        return null;
    }
}
