/*
 * Receives the push library's registration result and only writes the returned device token to the
 * log; the application passed in is kept in a field.
 */
package com.tallatix.android.common.application;

import com.tallatix.android.common.util.ToastUtil;
import com.umeng.message.IUmengRegisterCallback;

/**
 * Push registration result; the device token is only logged.
 */
class PushRegisterCallback implements IUmengRegisterCallback {

    final ApplicationData application;

    PushRegisterCallback(ApplicationData application) {
        this.application = application;
    }

    @Override
    public void onSuccess(String deviceToken) {
        ToastUtil.log("push token = " + deviceToken);
    }
}
