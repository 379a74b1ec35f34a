/*
 * Receives the choice from the find-password dialog that LoginResponseHandler opens after repeated
 * wrong passwords. A true result starts FindPasswordActivity from the login screen, and anything
 * else records a "login_cancel" event in both analytics trackers.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.analytics.MobclickAgent;

class FindPasswordDialogCallback implements CallBackInterface {
    private final LoginResponseHandler parent;

    FindPasswordDialogCallback(LoginResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object obj) {
        // A null result is checked before unboxing and counts as cancel.
        if (obj != null && (Boolean) obj) {
            Intent intent = new Intent(parent.activity, FindPasswordActivity.class);
            parent.activity.startActivity(intent);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance, "login_cancel");
            EventTracker.INSTANCE.trackEvent("login_cancel", false);
        }
        return null;
    }

}
