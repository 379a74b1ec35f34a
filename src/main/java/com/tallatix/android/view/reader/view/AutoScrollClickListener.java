/*
 * Starts automatic page turning from the reader menu: a click records a preference flag, closes
 * the menu dialogs and hands over to the activity.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PrefUtil;

/**
 * Starts turning pages by themselves; a tap on the page stops it.
 */
@NBSInstrumented
class AutoScrollClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    AutoScrollClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the handler body, so new work belongs between
        // them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Sets the "autoscroll.dot" flag to true before anything else runs.
        PrefUtil.putBoolean("autoscroll.dot", true);
        owner.closeAllDialogs(true);
        owner.activity.startAutoScroll();
        NBSEventTraceEngine.onClickEventExit();
    }
}
