/*
 * Click handler in the task give-up dialog. It clears a shared flag, dismisses the dialog, logs
 * task_give_up_dialog_help to Umeng and EventTracker, and opens TaskActivity from the host
 * activity.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 任务放弃弹窗中打开任务页的按钮监听器
 */
@NBSInstrumented
final class GiveUpHelpClickListener implements View.OnClickListener {
    /**
     * Shared with its creator; set to false here.
     */
    final AtomicBoolean flag;
    final BaseDialog dialog;
    final Activity activity;

    GiveUpHelpClickListener(AtomicBoolean flag, BaseDialog dialog, Activity activity) {
        this.flag = flag;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Cleared before dismiss. If this flag is the one passed to TaskGiveUpDialog as reported,
        // its dismiss then skips the task_give_up_dialog_closed event.
        flag.set(false);
        dialog.dismiss();
        MobclickAgent.onEvent(ApplicationData.instance, "task_give_up_dialog_help");
        EventTracker.INSTANCE.onEvent("task_give_up_dialog_help", false);
        // TaskActivity is started after the dialog is dismissed and the event is logged.
        activity.startActivity(new Intent(activity, TaskActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
