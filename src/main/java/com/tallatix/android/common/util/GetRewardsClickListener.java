/*
 * Logs a "WelcomeBag_GetRewards" event to MobclickAgent and EventTracker, cancels the dialog and
 * then opens TaskActivity from the given activity.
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

@NBSInstrumented
final class GetRewardsClickListener implements View.OnClickListener {
    final BaseDialog dialog;
    final Activity activity;

    GetRewardsClickListener(BaseDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The event is logged before any UI change, so the click is counted even if cancelling or
        // launching fails afterwards.
        MobclickAgent.onEvent(ApplicationData.instance, "WelcomeBag_GetRewards");
        EventTracker.INSTANCE.trackEvent("WelcomeBag_GetRewards", false);
        // The dialog is cancelled before the new activity starts, so it is already closed when
        // TaskActivity opens.
        dialog.cancel();
        Intent intent = new Intent(activity, TaskActivity.class);
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }

}
