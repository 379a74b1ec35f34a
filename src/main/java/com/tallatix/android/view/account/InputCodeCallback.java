/*
 * Handles the reply to a registration code request. Status 100 needs no action. Any other status
 * logs the nocode event to Umeng and EventTracker; 163 also opens a dialog saying at most three
 * codes per day, while other statuses toast the server message.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

class InputCodeCallback implements CallBackInterface {
    final InputCodeActivity activity;

    InputCodeCallback(InputCodeActivity paramInputCodeActivity) {
        this.activity = paramInputCodeActivity;
    }

    @Override
    public Object callBack(Object paramObject) {
        // A null reply is ignored entirely, without logging.
        if (paramObject != null) {
            ResponseInfo localResponseInfo = (ResponseInfo) paramObject;
            if (localResponseInfo.getStatus() != 100) {
                if (localResponseInfo.getStatus() == 163) {
                    MobclickAgent.onEvent(ApplicationData.instance, "register_fastregister_getcode_nocode");
                    EventTracker.INSTANCE.onEvent("register_fastregister_getcode_nocode", false);
                    // The dialog's choice goes to InputCodeExitCallback, which gets this object
                    // and reaches the activity through it so it can finish the screen.
                    AppDialogHelper.createExitDialog(this.activity, "每日最多获取三次验证码", "放弃验证", "继续等待", new InputCodeExitCallback(this));
                } else {
                    ToastUtil.show(localResponseInfo.getMessage(), false);
                    MobclickAgent.onEvent(ApplicationData.instance, "register_fastregister_getcode_nocode");
                    EventTracker.INSTANCE.onEvent("register_fastregister_getcode_nocode", false);
                }
            }
        }
        return null;
    }
}
