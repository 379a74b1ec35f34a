/*
 * Handles the server reply to a password-recovery code request. It stores the ResponseInfo on the
 * activity, then branches on its status.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class FindPasswordCallback implements CallBackInterface {
    final FindPasswordActivity activity;

    FindPasswordCallback(FindPasswordActivity paramFindPasswordActivity) {
        this.activity = paramFindPasswordActivity;
    }

    @Override
    public Object callBack(Object paramObject) {
        // The reply is stored before the null check, so a null reply also replaces the activity's
        // previous responseInfo with null.
        this.activity.responseInfo = (ResponseInfo) paramObject;
        if (this.activity.responseInfo != null) {
            // Status 100 calls onCodeSent and 163 opens a dialog saying at most three codes per
            // day. Status 175 toasts the server message. Any other status, and a null reply, does
            // nothing.
            switch (this.activity.responseInfo.getStatus()) {
                default:
                    break;
                case 100:
                    this.activity.onCodeSent();
                    break;
                case 163:
                    AppDialogHelper.createExitDialog(this.activity, "每日最多获取三次验证码", "继续", "去登录", new GoToLoginListener(this));
                    break;
                case 175:
                    ToastUtil.show(this.activity.responseInfo.getMessage(), true);
                    break;
            }
        }
        return null;
    }
}
