/*
 * Opens batch download for the current book from the reader menu. It closes the menu dialogs, then
 * starts BatchDownloadActivity with the book id.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.listPage.BatchDownloadActivity;

/**
 * Opens batch download for the book.
 */
@NBSInstrumented
class DownloadClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    DownloadClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.closeAllDialogs(true);
        Intent intent = new Intent(owner.activity, BatchDownloadActivity.class);
        // The "bookId" key must match what BatchDownloadActivity reads. The id comes from the
        // loaded book.
        intent.putExtra("bookId", owner.activity.getBookManager().getBookInfo().getBookId());
        owner.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
