/*
 * Click handler for the reader menu's catalog entry. It reports the tap to both analytics
 * services, then closes the manager's dialogs and the activity's menu panel, with the whole tap
 * wrapped in trace enter and exit calls.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class CatalogClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    CatalogClickListener(ReadDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // This call is paired with onClickEventExit at the end, and every path reaches that exit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_catalog");
        EventTracker.INSTANCE.onEvent("reader_menu_catalog", false);
        this.owner.closeAllDialogs(true);
        this.owner.activity.closeMenuPanel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
