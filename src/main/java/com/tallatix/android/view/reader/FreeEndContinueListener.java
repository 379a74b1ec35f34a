/*
 * Click handler for the continue button on the reader's free-end screen. It logs two analytics
 * events and reopens the current chapter number through openChapter, with the same arguments
 * FreeChapterRunnable uses for unlocked books. Any exception, such as from a null bookData or
 * chapter, is printed, and the click still ends its trace.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class FreeEndContinueListener implements View.OnClickListener {
    final BookActivity activity;

    FreeEndContinueListener(BookActivity bookActivity) {
        activity = bookActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MobclickAgent.onEvent(ApplicationData.instance, "reader_freeend_continue");
        EventTracker.INSTANCE.onEvent("reader_freeend_continue", false);
        try {
            activity.openChapter(activity.bookData.getChapter().getChapterNum(), "", 0, false, false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
