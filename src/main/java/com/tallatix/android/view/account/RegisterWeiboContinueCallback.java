/*
 * Receives the answer from the change-account dialog that RegisterWeiboLoginCallback shows for
 * status 171. True retries the third-party login on the register screen with provider key
 * "sina_weibo", and false only logs a cancel event; each branch reports to both analytics trackers
 * under the "register_microblog" prefix.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.analytics.MobclickAgent;

class RegisterWeiboContinueCallback implements CallBackInterface {
    private final RegisterWeiboLoginCallback parent;

    RegisterWeiboContinueCallback(RegisterWeiboLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object obj) {
        // A null answer would fail on unboxing, so the dialog must always pass a Boolean.
        if ((Boolean) obj) {
            parent.activity.thirdPartyLogin("sina_weibo");
            MobclickAgent.onEvent(ApplicationData.instance, "register_microblog_continue");
            EventTracker.INSTANCE.trackEvent("register_microblog_continue", false);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance, "register_microblog_cancel");
            EventTracker.INSTANCE.trackEvent("register_microblog_cancel", false);
        }
        return null;
    }
}
