/*
 * Receives download callbacks for UpdateManager through the DownloadService callback stub and
 * turns them into UI and state changes on the manager. Action codes lead to a notification cancel
 * plus retry dialog, activity teardown, clearing the updating flag, or removing this listener;
 * progress values are posted to the UI thread.
 */
package com.tallatix.android.common.statistics;

import android.app.NotificationManager;
import android.content.Context;
import android.os.RemoteException;

import com.ta.utdid2.android.utils.StringUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.download.DownloadService;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.UpdateInfo;

class UpdateServiceStub extends DownloadService.DownloadCallbackStub {
    final UpdateManager manager;

    UpdateServiceStub(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAction(int code) throws RemoteException {
        // Codes not listed fall through the switch with no effect.
        switch (code) {
            case UpdateManager.ACTION_CANCEL_NOTIFY:
                NotificationManager notify = (NotificationManager) ApplicationData.instance
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notify.cancel(StringUtils.hashCode(UpdateInfo.getSrc()));
                // The retry dialog gets the activity and update info the manager last stored;
                // updating is not cleared here, RetryButtonListener does that before retrying.
                manager.showRetryDialog(manager.activity, manager.updateInfo);
                break;
            case UpdateManager.ACTION_OPEN_FILE:
                AppDialogHelper.onDestory(manager.activity);
                break;
            case UpdateManager.ACTION_RESET:
                // Only the static flag is cleared; the progress dialog and stored fields stay as
                // they are.
                UpdateManager.updating = false;
                break;
            case UpdateManager.ACTION_UNREGISTER:
                // manager.callback holds the stub UpdateManager created for itself, so this
                // removes the manager's listener from DownloadManager.
                DownloadManager.getInstance().unregister(manager.callback);
                break;
        }
    }

    @Override
    public void onProgress(int progress) throws RemoteException {
        // The bar must be changed on the UI thread, so the change is posted through runOnUiThread;
        // nothing is posted when the dialog is absent or hidden.
        if (manager.progressDialog != null && manager.progressDialog.isShowing())
            manager.activity.runOnUiThread(new ProgressUiRunnable(this, progress));
    }
}
