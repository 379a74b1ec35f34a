package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.common.net.ActivityTask;

/**
 * A background job for an Activity: doInBackground() runs off the main thread, then onSuccess or
 * onError runs on it (start it with execute()).
 */
public abstract class AsyncTaskBase extends ActivityTask {
    protected AsyncTaskBase(Activity activity) {
        super(activity);
    }

    public abstract Object doInBackground() throws Exception;

    @Override
    public Object compute() throws Exception {
        return doInBackground();
    }
}
