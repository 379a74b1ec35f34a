/*
 * Acts on the phone-registration lookup for RegisterActivity. When the phone is free, registration
 * continues on the activity; otherwise a dialog offers to log in instead, and
 * RegisteredPhoneLoginCallback handles the choice.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class RegisterPhoneExistsCallback implements CallBackInterface {
    final RegisterActivity activity;

    RegisterPhoneExistsCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        // A null result neither continues nor prompts.
        if (obj != null) {
            ResponseInfo responseInfo = (ResponseInfo) obj;
            // -1 表示该手机号尚未注册
            if (responseInfo.getStatus() == -1) {
                activity.continueRegister();
            } else {
                AppDialogHelper.createExitDialog(activity, "该手机号已经注册过，是否直接登录示例书城？", "取消", "去登录", new RegisteredPhoneLoginCallback(this));
            }
        }
        return null;
    }
}
