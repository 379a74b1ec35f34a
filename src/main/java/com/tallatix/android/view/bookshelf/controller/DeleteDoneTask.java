package com.tallatix.android.view.bookshelf.controller;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;

/**
 * Main-thread end of a batch delete. It removes the loading indicator, reloads the shelf, leaves
 * edit mode, then toasts success.
 */
class DeleteDoneTask implements Runnable {
    final DeleteConfirmTask confirmTask;

    DeleteDoneTask(DeleteConfirmTask deleteConfirmTask) {
        this.confirmTask = deleteConfirmTask;
    }

    @Override
    public void run() {
        ToastUtil.dismissLoading();
        this.confirmTask.confirmListener.dialogManager.controller.reload();
        // As after a move: the deleted books leave the selection and the shelf leaves edit mode.
        this.confirmTask.confirmListener.dialogManager.controller.setEditMode(false);
        ToastUtil.showToastRes(R.string.book_favorites_delete_success, true);
    }
}
