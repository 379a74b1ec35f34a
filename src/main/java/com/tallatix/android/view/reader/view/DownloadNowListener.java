/*
 * Button of a text dialog that starts the download right away. It cancels the dialog and opens
 * BatchDownloadActivity for the current book. Unlike the menu download entry, it closes only its
 * own dialog, not all dialogs.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.listPage.BatchDownloadActivity;

/**
 * Downloads the book now (batch download).
 */
@NBSInstrumented
class DownloadNowListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final TextDialog dialog;

    DownloadNowListener(ReadDialogManager readDialogManager, TextDialog textDialog) {
        owner = readDialogManager;
        dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        Intent intent = new Intent(owner.activity, BatchDownloadActivity.class);
        // Uses the same "bookId" extra as the menu entry, taken from the loaded book.
        intent.putExtra("bookId", owner.activity.getBookManager().getBookInfo().getBookId());
        owner.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
