/*
 * Receives the user's choice from the change-account dialog opened by LoginCallback. True repeats
 * the third-party login with the "tecent_qq" type, using the activity and login type held by that
 * LoginCallback, and logs a continue event. False only logs a cancel event. Each event goes to
 * both the Umeng analytics agent and EventTracker.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.analytics.MobclickAgent;

class QqLoginContinueCallback implements CallBackInterface
{
    final LoginCallback loginCallback;

    QqLoginContinueCallback(LoginCallback loginCallback)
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
                    .requestThirdLogin("tecent_qq",
                            loginCallback.activity,
                            loginCallback.loginType);
            MobclickAgent.onEvent(ApplicationData.instance,
                    "login_QQ_continue");
            EventTracker.INSTANCE.track("login_QQ_continue",false);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance,
                    "login_QQ_cancel");
            EventTracker.INSTANCE.track("login_QQ_cancel",false);
        }
        return null;
    }
}
