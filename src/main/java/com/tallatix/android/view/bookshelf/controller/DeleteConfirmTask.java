package com.tallatix.android.view.bookshelf.controller;

import z.ext.concurrent.MainThreadExecutor;

/**
 * Background step: deletes the selection, then refreshes folders. DeleteDoneTask is posted only
 * after both finish.
 */
class DeleteConfirmTask implements Runnable {
    final DeleteConfirmListener confirmListener;

    DeleteConfirmTask(DeleteConfirmListener deleteConfirmListener) {
        this.confirmListener = deleteConfirmListener;
    }

    @Override
    public void run() {
        this.confirmListener.dialogManager.controller.deleteSelected();
        this.confirmListener.dialogManager.controller.refreshFolders();
        MainThreadExecutor.execute(new DeleteDoneTask(this));
    }
}
