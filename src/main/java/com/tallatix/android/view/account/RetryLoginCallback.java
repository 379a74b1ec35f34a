/*
 * Receives the change-account dialog answer for LoginResponseHandler and, on true, calls
 * login(false) on the login screen again; false does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

class RetryLoginCallback implements CallBackInterface {

    private final LoginResponseHandler parent;

    RetryLoginCallback(LoginResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object obj) {
        if ((Boolean) obj) {
            parent.activity.login(false);
        }
        return null;
    }

}
