/*
 * Hides the first-use guide layout when its button is tapped, using GONE. GONE also removes the
 * guide from layout, so it stops taking space and touches.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Hides the first-use guide over the menu.
 */
@NBSInstrumented
class KnowClickListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final View guide;

    KnowClickListener(ReadDialogManager readDialogManager, RelativeLayout guideLayout) {
        owner = readDialogManager;
        guide = guideLayout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // GONE, unlike INVISIBLE, lets the views under the guide receive taps again.
        guide.setVisibility(View.GONE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
