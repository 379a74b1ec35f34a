/*
 * Opens the chapter error report for the page being read. It clears the report dot flag, closes
 * dialogs and starts ChapterErrorActivity with the book and chapter identifiers as extras.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.ChapterErrorActivity;

/**
 * Opens the chapter error report and clears its dot.
 */
@NBSInstrumented
class ChapterErrorClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    ChapterErrorClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The flag is set to false on every click, so the dot stays cleared after the first visit.
        PrefUtil.putBoolean("isShowChapterErrorNews", false);
        owner.closeAllDialogs(true);
        // Assumes the current page carries chapter info, since the chapter number, id and name all
        // come from it.
        ChapterInfo chapter = owner.activity.getBookManager().getCurrentPage().getChapterInfo();
        Intent intent = new Intent(owner.activity, ChapterErrorActivity.class);
        // These extra keys must match what ChapterErrorActivity reads.
        intent.putExtra("bookId", owner.activity.getBookManager().getBookInfo().getBookId());
        intent.putExtra("chapterNum", chapter.getChapterNum());
        intent.putExtra("chapterId", chapter.getChapterId());
        intent.putExtra("chapterName", chapter.getChapterName());
        owner.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
