/*
 * Reopens the activity's current URL through openUrl when any message arrives, whatever its what
 * value.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;
import android.os.Message;

/**
 * 重新打开当前页面的Handler
 */
class DelayedLoadHandler extends Handler {
    final MainBrowserActivity activity;

    DelayedLoadHandler(MainBrowserActivity activity) {
        // The no-argument Handler binds to the Looper of the thread that creates it.
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.openUrl(activity.currentUrl);
    }
}
