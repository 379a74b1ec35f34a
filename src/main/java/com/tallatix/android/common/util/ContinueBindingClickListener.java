/*
 * Click handler for the continue button. It logs an analytics event chosen by the type of the host
 * activity, answers true to the callback and cancels the dialog. Each event name goes to both
 * Umeng and EventTracker.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.FindPasswordActivity;
import com.tallatix.android.view.account.InputCodeActivity;
import com.tallatix.android.view.account.RegisterActivity;
import com.tallatix.android.view.account.SetPasswordActivity;
import com.tallatix.android.view.dialog.CustomDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 继续绑定按钮监听器
 */
@NBSInstrumented
final class ContinueBindingClickListener implements View.OnClickListener {
    /**
     * Used only for its type, to choose which event to log.
     */
    final Activity activity;
    final CallBackInterface callback;
    final CustomDialog dialog;

    ContinueBindingClickListener(Activity activity, CallBackInterface callback, CustomDialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The first matching instanceof test picks the event, so the order of the branches decides
        // the result when one type matches more than one test.
        if (activity instanceof BoundPhoneActivity) {
            MobclickAgent.onEvent(ApplicationData.instance, "bindingnum_continuedialog");
            EventTracker.INSTANCE.onEvent("bindingnum_continuedialog",false);
        } else if (activity instanceof FindPasswordActivity) {
            MobclickAgent.onEvent(ApplicationData.instance, "login_retrievepassword_return_wait");
            EventTracker.INSTANCE.onEvent("login_retrievepassword_return_wait",false);
        } else if (activity instanceof InputCodeActivity) {
            MobclickAgent.onEvent(ApplicationData.instance, "register_fastregister_getcode_continue");
            EventTracker.INSTANCE.onEvent("register_fastregister_getcode_continue",false);
        } else if (activity instanceof RegisterActivity) {

        } else if (activity instanceof SetPasswordActivity) {

        }
        // Answers true, where CallbackCancelClickListener answers false; this runs before the
        // dialog is cancelled.
        callback.callBack(true);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
