/*
 * Acts on a Boolean dialog choice for the registration code screen. True logs the continue event
 * to Umeng and EventTracker and stays put. Anything else logs the cancel event and finishes the
 * activity held directly.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.analytics.MobclickAgent;

class InputCodeFinishCallback implements CallBackInterface {
    final InputCodeActivity activity;

    InputCodeFinishCallback(InputCodeActivity paramInputCodeActivity) {
        this.activity = paramInputCodeActivity;
    }

    @Override
    public Object callBack(Object paramObject) {
        // Null falls into the else branch, so a missing answer finishes the activity as well.
        if ((paramObject != null) && ((Boolean) paramObject).booleanValue()) {
            MobclickAgent.onEvent(ApplicationData.instance, "register_fastregister_getcode_continue");
            EventTracker.INSTANCE.onEvent("register_fastregister_getcode_continue", false);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance, "register_fastregister_getcode_cancel");
            EventTracker.INSTANCE.onEvent("register_fastregister_getcode_cancel", false);
            this.activity.finish();
        }
        return null;
    }
}
