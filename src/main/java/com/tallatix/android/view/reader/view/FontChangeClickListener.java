/*
 * Opens the font list screen from the reader menu after closing all dialogs.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.FontPluginActivity;

/**
 * Opens the font list.
 */
@NBSInstrumented
class FontChangeClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    FontChangeClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Closes the menu before the font screen starts.
        owner.closeAllDialogs(true);
        owner.activity.startActivity(new Intent(owner.activity, FontPluginActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
