package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;

/**
 * Answer to the daily code-limit dialog of FindPasswordActivity: true ("去登录") opens the login
 * screen and leaves; false ("继续") stays.
 */
class GoToLoginListener implements CallBackInterface {
    private final FindPasswordCallback parent;

    GoToLoginListener(FindPasswordCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            parent.activity.startActivity(new Intent(parent.activity, LoginActivity.class));
            parent.activity.finish();
        }
        return null;
    }
}
