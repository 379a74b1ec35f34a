/*
 * Click handler for the log-in-now button of the login prompt. It starts LoginActivity from the
 * host activity, logs Login_Popup_Tologin to Umeng and EventTracker, then dismisses the dialog.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.CustomDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录弹窗按钮监听器(马上登录)
 */
@NBSInstrumented
final class LoginPopupClickListener implements View.OnClickListener {
    final Activity activity;
    final CustomDialog dialog;

    LoginPopupClickListener(Activity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(activity, LoginActivity.class);
        // The host activity is not finished, so it stays in the back stack under LoginActivity.
        activity.startActivity(intent);
        MobclickAgent.onEvent(ApplicationData.instance, "Login_Popup_Tologin");
        EventTracker.INSTANCE.onEvent("Login_Popup_Tologin",false);
        // The dialog is dismissed after LoginActivity starts and the event is logged.
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
