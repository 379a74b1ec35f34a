/*
 * Sets line spacing to 2, raises the shared static reload flag, and re-applies the settings to the
 * page view before refreshing the content. It changes no button selection itself.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Line spacing 2.
 */
@NBSInstrumented
class LineSpaceClickListener2 implements View.OnClickListener {
    final ReadDialogManager owner;

    LineSpaceClickListener2(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The value is stored before applySettings reads the settings back, so the page view lays
        // out with spacing 2.
        owner.activity.getSettings().setLineSpace(2);
        ReadDialogManager.needReloadBook = true;
        owner.activity.getReadView().applySettings(owner.activity.getSettings());
        owner.activity.refreshContent(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
