/*
 * Starts read-aloud from the reader menu when both the device and the book allow it, shows a toast
 * otherwise, and closes every reader dialog in all cases.
 */
package com.tallatix.android.view.reader.view;

import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class ReadAloudClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    ReadAloudClickListener(ReadDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading");
        EventTracker.INSTANCE.onEvent("reader_menu_reading", false);
        // Build.VERSION.SDK is the API level as a string; levels 10 and below get the old-system
        // toast, and parseInt would throw on a non-numeric value.
        if (Integer.parseInt(Build.VERSION.SDK) > 10) {
            // Only a canRead value of exactly 1 starts read-aloud; any other value shows the
            // unsupported-book toast.
            if (this.owner.activity.getBookManager().getBookInfo().getCanRead() == 1) {
                this.owner.activity.startReadAloud();
            } else {
                CommonUtils.showToast("亲，本书暂时不支持听书哦！", true);
            }
        } else {
            CommonUtils.showToast("您的系统版本低，暂时不支持听书。", true);
        }
        this.owner.closeAllDialogs(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
