/*
 * Cancels the error dialog and opens the captured chapter again by its number and id. It calls
 * openChapter with 0, false and false as the remaining arguments.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * Loads the chapter again.
 */
@NBSInstrumented
class RetryChapterListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final BookInfo book;
    final ChapterInfo chapter;
    final boolean reading;
    final TextDialog dialog;

    RetryChapterListener(ReadDialogManager readDialogManager, BookInfo bookInfo, ChapterInfo chapterInfo, boolean isReading, TextDialog textDialog) {
        owner = readDialogManager;
        book = bookInfo;
        chapter = chapterInfo;
        reading = isReading;
        dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is cancelled before the chapter is requested.
        dialog.cancel();
        // Number and id come from the ChapterInfo passed to the constructor, so the retry targets
        // that chapter even if the reader has moved.
        owner.activity.openChapter(chapter.getChapterNum(), chapter.getChapterId(), 0, false, false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
