/*
 * Handles the decline button of the add-to-bookshelf dialog: it records the decline with two
 * analytics trackers, flushes the log buffer, closes the dialog and exits the reader without
 * requesting any reward.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.statistics.LogManager;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class CancelAddToBookshelfClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final CustomDialog addBookshelfDialog;
    final BookActivity activity;

    CancelAddToBookshelfClickListener(ReadDialogManager readDialogManager, CustomDialog customDialog, BookActivity bookActivity) {
        this.reader = readDialogManager;
        this.addBookshelfDialog = customDialog;
        this.activity = bookActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_return_CancelAddtoBookshelf");
        EventTracker.INSTANCE.onEvent("reader_menu_return_CancelAddtoBookshelf", false);
        // Flushed before the exit so the two events just recorded are written out rather than left
        // in the buffer.
        LogManager.INSTANCE.flushLogBuffer();

        // Dismissed before the flag is set and exitReader runs, the same order the confirm handler
        // uses.
        this.addBookshelfDialog.dismiss();
        // addToShelfOnExit false records the decline, the opposite of AddToBookshelfClickListener.
        this.reader.addToShelfOnExit = false;
        this.activity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
