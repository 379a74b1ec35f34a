/*
 * Click handler that sends the user to the bookshelf. It logs grade_lv_get_bookshelf to Umeng and
 * EventTracker, dismisses the dialog and finishes the host activity unless it is a TDMainActivity.
 * It then switches the main screen to tab 0.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 成就提示去书架按钮监听器(去书架 实例)
 */
@NBSInstrumented
final class BookshelfInstanceofClickListener implements View.OnClickListener {
    final BaseDialog dialog;
    final Activity activity;

    BookshelfInstanceofClickListener(BaseDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "grade_lv_get_bookshelf");
        EventTracker.INSTANCE.onEvent("grade_lv_get_bookshelf",false);
        dialog.dismiss();

        // Checked by type, so every TDMainActivity stays open, not just the one held in
        // TDMainActivity.instance.
        if (!(activity instanceof TDMainActivity)) {
            //当activity不为首页的实例时，finish掉
            activity.finish();
        }

        // Acts on the static TDMainActivity.instance, not on activity, so that instance must be
        // set when this runs.
        TDMainActivity.instance.switchTab(0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
