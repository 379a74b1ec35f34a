/*
 * Handles a dialog answer on SetPasswordActivity. A null or false answer shows a
 * registration-abandoned toast and closes the screen, while true leaves the screen open.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;

class SetPasswordCancelCallback implements CallBackInterface {
    private final SetPasswordActivity activity;

    SetPasswordCancelCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override public Object callBack(Object obj) {
        if (obj == null || !(Boolean) obj) {
            ToastUtil.showToast("注册失败，用户放弃注册", false);
            activity.finish();
        }
        return null;
    }
}
