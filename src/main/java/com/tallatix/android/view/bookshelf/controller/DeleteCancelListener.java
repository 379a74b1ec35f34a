/*
 * Cancel button of the batch-delete confirmation dialog: records an analytics event, flushes the
 * buffered log and dismisses only that dialog. The selection, edit mode and bottom sheet are left
 * untouched.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.statistics.LogManager;
import com.tallatix.android.view.dialog.CustomDialog;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class DeleteCancelListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;
    final CustomDialog dialog;

    DeleteCancelListener(BookshelfDialogManager bookshelfDialogManager, CustomDialog customDialog) {
        this.dialogManager = bookshelfDialogManager;
        this.dialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_delete_cancel");
        EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_delete_cancel", false);
        // The log buffer is flushed right after the event is tracked, in the same order the
        // confirm button uses.
        LogManager.INSTANCE.flushLogBuffer();
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
