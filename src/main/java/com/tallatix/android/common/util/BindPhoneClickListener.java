/*
 * Opens BoundPhoneActivity from the given activity with a slide-in enter animation, then cancels
 * the dialog it was built with. NBSEventTraceEngine enter and exit calls bracket the click for
 * tracing.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.mmshuwu.R;

@NBSInstrumented
final class BindPhoneClickListener implements View.OnClickListener {
    final Activity activity;
    final TextDialog dialog;

    BindPhoneClickListener(Activity activity, TextDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(activity, BoundPhoneActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity to take effect; 0 leaves the
        // outgoing screen with no exit animation.
        activity.overridePendingTransition(R.anim.anim_popup_down_enter, 0);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }

}
