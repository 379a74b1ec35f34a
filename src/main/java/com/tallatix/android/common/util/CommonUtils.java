package com.tallatix.android.common.util;

import android.app.Activity;

/**
 * Reader shortcuts; the work is ToastUtil's.
 */
public class CommonUtils {
    public static void showToast(String text, boolean longTime) {
        ToastUtil.showToast(text, longTime);
    }

    public static void setBrightness(Activity activity, int brightness) {
        ToastUtil.setBrightness(activity, brightness);
    }
}
