/*
 * New-folder entry of the move flow: logs an analytics event and opens the single-field name
 * dialog. That same dialog is later closed by CreateFolderConfirmListener on success or by
 * MoveFolderCancelListener on cancel.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class MoveNewFolderClickListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;
    final Activity activity;

    MoveNewFolderClickListener(BookshelfDialogManager bookshelfDialogManager, Activity activity) {
        this.dialogManager = bookshelfDialogManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_move_new");
        EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_move_new", false);
        // The dialog is shown on the activity given at construction, not on the context of the
        // clicked view.
        this.dialogManager.showSingleEditDialog(this.activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
