/*
 * Cancel button of the network error dialog that PopBrowser.showNetworkError builds; it shuts the
 * whole browser, not just the error dialog.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {

    final PopBrowser browser;
    final TextDialog dialog;

    CancelClickListener(PopBrowser popBrowser, TextDialog textDialog) {
        this.browser = popBrowser;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // close resets historyCount and cancels the browser dialog, and also finishes the activity
        // when finishOnClose is set.
        browser.close();
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
