package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;

/**
 * Answer to "this phone is already registered": true ("去登录") returns to the login screen with
 * the phone filled in.
 */
class RegisteredPhoneLoginCallback implements CallBackInterface {
    private final RegisterPhoneExistsCallback parent;

    RegisteredPhoneLoginCallback(RegisterPhoneExistsCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            RegisterActivity activity = parent.activity;
            if (LoginActivity.instance != null) {
                LoginActivity.instance.setUsername(activity.getPhone());
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            activity.finish();
        }
        return null;
    }
}
