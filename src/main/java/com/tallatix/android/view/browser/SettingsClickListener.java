/*
 * Settings button of PopBrowser's network error dialog. It cancels that dialog and opens the
 * device's network settings from the browser's activity. The browser itself stays open, unlike
 * with CancelClickListener, which closes it.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class SettingsClickListener implements  View.OnClickListener{
    final PopBrowser browser;
    final TextDialog dialog;

    SettingsClickListener(PopBrowser popBrowser, TextDialog textDialog) {
        this.browser = popBrowser;
        this.dialog = textDialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        ToastUtil.openNetworkSetting(browser.activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
