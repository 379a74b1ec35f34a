/*
 * Detects a double tap on the browser title: when two taps come less than 300 ms apart, it logs
 * the event to both analytics trackers and scrolls the WebView to the top. The time of the last
 * tap is kept in the activity.
 */
package com.tallatix.android.view.browser;

import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * MainBrowserActivity的标题双击监听器
 */
@NBSInstrumented
class TitleDoubleClickListener implements View.OnClickListener {
    final MainBrowserActivity activity;

    TitleDoubleClickListener(MainBrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long currentTime = ToastUtil.currentTimeMillis();
        // For example, taps at 0 and 250 ms match, but taps at 0 and 300 ms do not.
        if (currentTime - activity.lastTitleClickTime < 300) {
            MobclickAgent.onEvent(ApplicationData.instance, "bookstore_DoubleClickTitlebar");
            EventTracker.INSTANCE.onEvent("bookstore_DoubleClickTitlebar", false);
            ((WebView) activity.browserView.getWebView()).scrollTo(0, 0);
        }
        // The time is updated on every tap, so taps at 0, 200 and 400 ms match twice.
        activity.lastTitleClickTime = currentTime;
        NBSEventTraceEngine.onClickEventExit();
    }
}
