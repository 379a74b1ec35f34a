/*
 * Receives the user's choice from the change-account dialog opened by WeiboLoginCallback. True
 * repeats the third-party login with the "sina_weibo" type, using the activity and login type held
 * by that callback, and logs a continue event. False only logs a cancel event. Each event goes to
 * both the Umeng analytics agent and EventTracker.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.analytics.MobclickAgent;

class WeiboLoginContinueCallback implements CallBackInterface
{
    final WeiboLoginCallback loginCallback;

    WeiboLoginContinueCallback(WeiboLoginCallback loginCallback)
    {
        this.loginCallback = loginCallback;
    }

    @Override
    public Object callBack(Object args)
    {
        // Unboxing means a null argument throws NullPointerException.
        boolean flag = (Boolean) args;
        if (flag) {
            AppDialogHelper
                    .requestThirdLogin("sina_weibo", loginCallback.activity,
                    		loginCallback.loginType);
            MobclickAgent.onEvent(ApplicationData.instance,
                    "login_microblog_continue");
            EventTracker.INSTANCE.track("login_microblog_continue",false);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance,
                    "login_microblog_cancel");
            EventTracker.INSTANCE.track("login_microblog_cancel",false);
        }
        return null;
    }
}
