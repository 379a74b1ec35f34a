package com.tallatix.android.view.bookshelf.controller;

import z.ext.concurrent.MainThreadExecutor;

/**
 * Posted step: deletes the selection, then refreshes folders. DeleteDoneTask runs only after both
 * finish.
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
