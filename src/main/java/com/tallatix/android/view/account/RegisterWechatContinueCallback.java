/*
 * Receives the answer from the change-account dialog that RegisterWechatLoginCallback shows for
 * status 171. True retries the third-party login on the register screen with provider key
 * "tecent_wx", and false records a cancel event; both outcomes go to both analytics trackers.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.analytics.MobclickAgent;

class RegisterWechatContinueCallback implements CallBackInterface {
    private final RegisterWechatLoginCallback parent;

    RegisterWechatContinueCallback(RegisterWechatLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object obj) {
        // Expects a non-null Boolean from the dialog, because the value is unboxed without a
        // check.
        if ((Boolean) obj) {
            parent.activity.thirdPartyLogin("tecent_wx");
            MobclickAgent.onEvent(ApplicationData.instance, "register_wechat_continue");
            EventTracker.INSTANCE.trackEvent("register_wechat_continue", false);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance, "register_wechat_cancel");
            EventTracker.INSTANCE.trackEvent("register_wechat_cancel", false);
        }
        return null;
    }
}
