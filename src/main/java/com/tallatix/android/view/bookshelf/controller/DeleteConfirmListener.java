/*
 * Confirm button of the batch-delete dialog. It records the tap, flushes logs, closes the dialog
 * and the bottom sheet, and shows a loading indicator. It then posts DeleteConfirmTask, which
 * deletes the selection and refreshes folders and then schedules DeleteDoneTask to hide the
 * indicator, reload the shelf and leave edit mode. The listener itself returns before any book is
 * removed.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.statistics.LogManager;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;
import z.ext.concurrent.MainThreadExecutor;

@NBSInstrumented
class DeleteConfirmListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;
    final CustomDialog dialog;
    final Activity activity;

    DeleteConfirmListener(BookshelfDialogManager bookshelfDialogManager, CustomDialog customDialog, Activity activity) {
        this.dialogManager = bookshelfDialogManager;
        this.dialog = customDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_delete_confirm");
        EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_delete_confirm", false);
        LogManager.INSTANCE.flushLogBuffer();
        this.dialog.dismiss();
        this.dialogManager.closeBottomSheet();
        // The loading indicator stays up until DeleteDoneTask dismisses it, after the deletion and
        // the folder refresh have both run.
        ToastUtil.showLoading(this.activity, this.activity.getString(R.string.batch_download_data_process));
        // Delete after the loading indicator is up, on the main thread: the shelf list the grid's
        // adapter reads may only change there.
        MainThreadExecutor.post(new DeleteConfirmTask(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
