/*
 * Toggles the "more" popup through the owner's extraPopup field. A tap while it is showing
 * dismisses it and clears the field. Otherwise a new popup is built from moreView.
 */
package com.tallatix.android.view.reader.view;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Shows or hides the "more" list under the top bar.
 */
@NBSInstrumented
class MoreClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    MoreClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (owner.extraPopup != null && owner.extraPopup.isShowing()) {
            owner.extraPopup.dismiss();
            owner.extraPopup = null;
        } else {
            // -2 by -2 is WRAP_CONTENT both ways, so the popup is sized to moreView.
            owner.extraPopup = new PopupWindow(owner.moreView, -2, -2);
            View anchor = owner.menuDialog != null ? owner.menuDialog.getWindow().getDecorView() : owner.activity.getReaderView();
            // The popup is pinned to the top-right, 50 dp down. For example, that is 100 px at
            // density 2.0, and the anchor is the menu window when the menu is open.
            owner.extraPopup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0,
                    (int) (50 * owner.activity.getScreenInfo().density));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
