/*
 * Closes the pop browser when its close button is tapped. The close call sits between the click
 * trace's enter and exit calls, so the traced click event covers the whole close.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Close button of the pop browser.
 */
@NBSInstrumented
class PopCloseClickListener implements View.OnClickListener {
    final PopBrowser browser;

    PopCloseClickListener(PopBrowser popBrowser) {
        this.browser = popBrowser;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The exit call must follow enter, so close has to finish between the two calls.
        browser.close();
        NBSEventTraceEngine.onClickEventExit();
    }
}
