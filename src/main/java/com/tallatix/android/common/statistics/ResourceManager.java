package com.tallatix.android.common.statistics;

import com.tallatix.android.model.CallBackInterface;

/**
 * Holds the callback of a WeChat sign-in while the authorisation is away: the WeChat listener
 * has no callback of its own and picks it up here.
 */
public class ResourceManager {

    private CallBackInterface callback;

    public ResourceManager() {
    }

    public CallBackInterface getCallback() {
        return callback;
    }

    void setCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }
}
