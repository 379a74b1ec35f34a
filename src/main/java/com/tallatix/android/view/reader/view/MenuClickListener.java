/*
 * Closes every open menu dialog and panel through the owner when the area outside the menu bars is
 * tapped. It passes true, as the share, reward and exit handlers do.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * A tap outside the menu bars closes the menu.
 */
@NBSInstrumented
class MenuClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    MenuClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The true argument differs from the timer handlers, which pass false before reopening the
        // speaker bar.
        owner.closeAllDialogs(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
