/*
 * Acts on a dialog choice passed as a Boolean. True logs the retrieve-password wait event to both
 * Umeng and EventTracker and keeps the screen open. Anything else logs the exit event to both and
 * finishes the activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.analytics.MobclickAgent;

class FindPasswordExitCallback implements CallBackInterface {
    final FindPasswordActivity activity;

    FindPasswordExitCallback(FindPasswordActivity paramFindPasswordActivity) {
        this.activity = paramFindPasswordActivity;
    }

    @Override
    public Object callBack(Object paramObject) {
        // A null argument is treated like false, so it also finishes the activity.
        if ((paramObject != null) && ((Boolean) paramObject).booleanValue()) {
            MobclickAgent.onEvent(ApplicationData.instance, "login_retrievepassword_return_wait");
            EventTracker.INSTANCE.onEvent("login_retrievepassword_return_wait", false);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance, "login_retrievepassword_return_exit");
            EventTracker.INSTANCE.onEvent("login_retrievepassword_return_exit", false);
            this.activity.finish();
        }
        return null;
    }
}
