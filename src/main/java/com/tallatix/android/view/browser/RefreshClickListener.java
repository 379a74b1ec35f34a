/*
 * Handles the refresh button: it refreshes the browser activity, then the current tab of the main
 * activity if one exists. The NBS calls wrap the body so the click is traced.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.TDMainActivity;

/**
 * MainBrowserActivity的刷新按钮点击监听器
 *
 */
@NBSInstrumented
class RefreshClickListener implements View.OnClickListener {
    final MainBrowserActivity activity;

    RefreshClickListener(MainBrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.refresh();
        // The main activity may be absent, so its tab refresh is skipped when instance is null.
        if (TDMainActivity.instance != null) {
            TDMainActivity.instance.refreshCurrentTab();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
