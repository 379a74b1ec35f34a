/*
 * Receives the result of the update-info fetch started by checkUpdate and either starts the
 * download or shows the retry dialog.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;

class UpdateInfoCallback implements CallBackInterface {
    final UpdateManager manager;
    final Activity activity;

    UpdateInfoCallback(UpdateManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        // On null the retry dialog gets manager.updateInfo, the value checkUpdate stored before
        // the fetch.
        if (obj != null) {
            manager.updateInfo = (UpdateInfo) obj;
            // getSrc is static, so this reads the shared download address rather than a field of
            // obj; an empty address counts as failure, like a null result.
            if (UpdateInfo.getSrc().length() > 0)
                manager.downloadUpdate();
            else
                manager.showRetryDialog(activity, manager.updateInfo);
        } else
            manager.showRetryDialog(activity, manager.updateInfo);
        return null;
    }
}
