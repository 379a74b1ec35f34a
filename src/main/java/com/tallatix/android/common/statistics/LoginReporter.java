package com.tallatix.android.common.statistics;

import com.tallatix.android.common.util.ToastUtil;

/**
 * Tells the app server that a signed-in user passed the first-run guide (POST /ci/point/login).
 * Fire-and-forget.
 */
public class LoginReporter {

    /** Blocking; callers run it on a background thread. */
    public static void report() {
        PointReporter.post("/ci/point/login", "username", PointReporter.username(), "deviceId", ToastUtil.getDeviceId());
    }
}
