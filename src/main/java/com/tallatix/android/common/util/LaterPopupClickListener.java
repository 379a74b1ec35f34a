/*
 * Click handler for the later button of the login prompt. It logs Login_Popup_Later to Umeng and
 * EventTracker, then dismisses the dialog without opening any screen.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.dialog.CustomDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录弹窗按钮监听器(稍后再说)
 */
@NBSInstrumented
final class LaterPopupClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    LaterPopupClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The event is logged before dismiss, so it is recorded whatever the dialog does on
        // dismiss.
        MobclickAgent.onEvent(ApplicationData.instance, "Login_Popup_Later");
        EventTracker.INSTANCE.onEvent("Login_Popup_Later",false);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
