// Stand-in for the Alibaba feedback SDK, which no registry serves: init only stores the app key.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {
    private static String appKey;

    public static void init(Application application, String key) {
        appKey = key;
    }
}
