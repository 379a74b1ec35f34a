/*
 * Click handler on the end-info screen that opens the reward URL from endInfo in the running
 * BookActivity. When no reader instance exists, the click does nothing beyond its NBS trace calls.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RewardClickListener implements View.OnClickListener {
    final BookEndInfoActivity activity;

    RewardClickListener(BookEndInfoActivity bookEndInfoActivity) {
        activity = bookEndInfoActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (BookActivity.getInstance() != null) {
            BookActivity.getInstance().openUrl(activity.endInfo.getRewardUrl());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
