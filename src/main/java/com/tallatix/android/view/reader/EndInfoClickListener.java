/*
 * Click handler on BookEndInfoActivity that opens the dialog from
 * AppDialogHelper.createMoreAppraise for the activity's bookId, passing null as the third
 * argument; the NBS enter and exit calls wrap the work for click tracing.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;

@NBSInstrumented
class EndInfoClickListener implements View.OnClickListener {
    final BookEndInfoActivity activity;

    EndInfoClickListener(BookEndInfoActivity bookEndInfoActivity) {
        activity = bookEndInfoActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        AppDialogHelper.createMoreAppraise(activity, activity.bookId, null);
        NBSEventTraceEngine.onClickEventExit();
    }
}
