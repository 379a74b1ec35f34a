/*
 * Cancel button of the new-folder name dialog: logs an analytics event and dismisses the dialog
 * directly through the manager's singleEditDialog field. It does not touch the folder picker, the
 * bottom sheet or the selection.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class MoveFolderCancelListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;

    MoveFolderCancelListener(BookshelfDialogManager bookshelfDialogManager) {
        this.dialogManager = bookshelfDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_move_new_cancel");
        EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_move_new_cancel", false);
        // Unlike the confirm path, this does not go through dismissSingleEditDialog, so the field
        // must already hold the open dialog.
        this.dialogManager.singleEditDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
