/*
 * Delete button of the edit-mode bottom menu. With at least one book selected it logs an analytics
 * event and opens the delete confirmation dialog with the selection count; with none selected it
 * shows a toast asking the user to choose books.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class DeleteFolderClickListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;

    DeleteFolderClickListener(BookshelfDialogManager bookshelfDialogManager) {
        this.dialogManager = bookshelfDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A null selection list skips both branches, so the tap shows neither the dialog nor a
        // toast.
        if (this.dialogManager.controller.getSelectedBooks() != null) {
            if (this.dialogManager.controller.getSelectedBooks().size() >= 1) {
                MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_delete");
                EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_delete", false);
                // The count passed is the current selection size, for example 3 when three books
                // are ticked, and the dialog is shown on TDMainActivity's static instance.
                this.dialogManager.showDeleteDialog(TDMainActivity.instance, this.dialogManager.controller.getSelectedBooks().size());
            } else {
                ToastUtil.showToastRes(R.string.plase_select_delete_book, false);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
