/*
 * Confirm button of a network-use dialog: it cancels the dialog and opens the chapter the listener
 * was built with. The book and the flags are fixed when the dialog's caller creates the listener.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * Network use confirmed: loads the chapter.
 */
@NBSInstrumented
class ConnectCertainListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final TextDialog dialog;
    final ChapterInfo chapter;
    final boolean reading;
    final BookInfo book;
    final boolean autoLoad;

    ConnectCertainListener(ReadDialogManager readDialogManager, TextDialog textDialog, ChapterInfo chapterInfo, boolean isReading, BookInfo bookInfo, boolean isAutoLoad) {
        owner = readDialogManager;
        dialog = textDialog;
        chapter = chapterInfo;
        reading = isReading;
        book = bookInfo;
        autoLoad = isAutoLoad;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is cancelled before the chapter load begins.
        dialog.cancel();
        // The stored chapter's number and id select the chapter, which opens at position 0 with
        // both trailing flags false.
        owner.activity.openChapter(chapter.getChapterNum(), chapter.getChapterId(), 0, false, false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
