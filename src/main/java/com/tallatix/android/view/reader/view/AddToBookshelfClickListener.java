/*
 * Handles the confirm button of the add-to-bookshelf dialog shown when leaving the reader. It
 * requests a task reward, records the click with two analytics trackers, flushes the log buffer,
 * closes the dialog and exits the reader. The reward request is given an AddToBookshelfCallBack,
 * which sends a second reward request when the first one returns.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.statistics.LogManager;
import com.tallatix.android.model.json.RankGrowthReward;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class AddToBookshelfClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final BookActivity activity;
    final CustomDialog addBookshelfDialog;

    AddToBookshelfClickListener(ReadDialogManager readDialogManager, BookActivity bookActivity, CustomDialog customDialog) {
        this.reader = readDialogManager;
        this.activity = bookActivity;
        this.addBookshelfDialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        RankGrowthReward rankGrowthReward = new RankGrowthReward();
        rankGrowthReward.setTask_id(4);
        // A new repository is built for each click and also handed to the callback, so the chained
        // request runs on this same instance.
        BookRepository bookRepository = new BookRepository();
        bookRepository.requestTaskReward(new AddToBookshelfCallBack(this, bookRepository), rankGrowthReward, this.activity, null, false, false, false, false, true);
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_return_AddtoBookshelf");
        EventTracker.INSTANCE.onEvent("reader_menu_return_AddtoBookshelf", false);
        // Flushed before the exit so the two events just recorded are written out rather than left
        // in the buffer.
        LogManager.INSTANCE.flushLogBuffer();

        this.addBookshelfDialog.dismiss();
        // addToShelfOnExit true records that the user chose to add the book before exitReader runs.
        this.reader.addToShelfOnExit = true;
        this.activity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
