/*
 * Posted to the UI thread by UpdateServiceStub.onProgress to put one progress value into the
 * manager's progress dialog, sharing lastProgressTime on the manager as the throttle state.
 */
package com.tallatix.android.common.statistics;

// 每秒最多更新一次进度
class ProgressUiRunnable implements Runnable {
    final UpdateServiceStub owner;
    final int progress;

    ProgressUiRunnable(UpdateServiceStub owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Values inside the window are dropped, not deferred: with lastProgressTime at 5000 ms, a
        // run at 5400 ms is ignored and the bar keeps its last accepted value.
        if (System.currentTimeMillis() - owner.manager.lastProgressTime >= 1000) {
            owner.manager.lastProgressTime = System.currentTimeMillis();
            // The null check is repeated here because this runs later, on the UI thread, than the
            // check in onProgress.
            if (owner.manager.progressDialog != null)
                owner.manager.progressDialog.getProgressBar().setProgress(progress);
        }
    }
}
