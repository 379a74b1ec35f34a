/*
 * Moves the reader back by one chapter through jumpChapter with an offset of -1. It mirrors the
 * next-chapter listener.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Opens the previous chapter.
 */
@NBSInstrumented
class PreChapterClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    PreChapterClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The offset is relative to the current chapter.
        owner.activity.jumpChapter(-1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
