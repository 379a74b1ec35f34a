/*
 * Opens the stored link in the given BookActivity when tapped. The link and the activity are fixed
 * when the listener is built.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.BookActivity;

/**
 * Opens the lucky-money link.
 */
@NBSInstrumented
class RedPaperLinkListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final BookActivity activity;
    final String href;

    RedPaperLinkListener(ReadDialogManager readDialogManager, BookActivity bookActivity, String link) {
        owner = readDialogManager;
        activity = bookActivity;
        href = link;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Goes through the activity passed to the constructor, not through owner.activity.
        activity.openUrl(href);
        NBSEventTraceEngine.onClickEventExit();
    }
}
