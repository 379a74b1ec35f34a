/*
 * Click handler that logs grade_lv_get_bookshelf to Umeng and EventTracker, dismisses the dialog
 * and switches the main screen to tab 0. Unlike the two other bookshelf listeners, it finishes no
 * activity.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 成就提示切换到书架按钮监听器(切换到书架)
 */
@NBSInstrumented
final class BookshelfSwitchClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    BookshelfSwitchClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "grade_lv_get_bookshelf");
        EventTracker.INSTANCE.onEvent("grade_lv_get_bookshelf", false);
        dialog.dismiss();
        // Runs after dismiss and needs TDMainActivity.instance to be set.
        TDMainActivity.instance.switchTab(0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
