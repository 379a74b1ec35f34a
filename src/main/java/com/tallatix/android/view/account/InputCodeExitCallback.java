/*
 * Acts on the registration code dialog's choice, given as a Boolean. True logs the continue event
 * to Umeng and EventTracker. Anything else logs the cancel event and finishes the activity through
 * the parent callback.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.analytics.MobclickAgent;

class InputCodeExitCallback implements CallBackInterface {
    final InputCodeCallback parent;

    InputCodeExitCallback(InputCodeCallback paramInputCodeCallback) {
        this.parent = paramInputCodeCallback;
    }

    @Override
    public Object callBack(Object paramObject) {
        // A null argument counts as false, so it leads to the cancel event and finishing the
        // screen.
        if ((paramObject != null) && ((Boolean) paramObject).booleanValue()) {
            MobclickAgent.onEvent(ApplicationData.instance, "register_fastregister_getcode_continue");
            EventTracker.INSTANCE.onEvent("register_fastregister_getcode_continue", false);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance, "register_fastregister_getcode_cancel");
            EventTracker.INSTANCE.onEvent("register_fastregister_getcode_cancel", false);
            this.parent.activity.finish();
        }
        return null;
    }
}
