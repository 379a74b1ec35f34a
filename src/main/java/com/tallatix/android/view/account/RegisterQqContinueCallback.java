/*
 * Receives the answer from the change-account dialog that RegisterQqLoginCallback shows for status
 * 171. True repeats the third-party login on the register screen with provider key "tecent_qq",
 * and false records a cancel event; either path logs to both analytics trackers.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.analytics.MobclickAgent;

class RegisterQqContinueCallback implements CallBackInterface {
    private final RegisterQqLoginCallback parent;

    RegisterQqContinueCallback(RegisterQqLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object obj) {
        // The dialog must pass a non-null Boolean here, since it is unboxed directly.
        if ((Boolean) obj) {
            parent.activity.thirdPartyLogin("tecent_qq");
            MobclickAgent.onEvent(ApplicationData.instance, "register_QQ_continue");
            EventTracker.INSTANCE.trackEvent("register_QQ_continue", false);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance, "register_QQ_cancel");
            EventTracker.INSTANCE.trackEvent("register_QQ_cancel", false);
        }
        return null;
    }
}
