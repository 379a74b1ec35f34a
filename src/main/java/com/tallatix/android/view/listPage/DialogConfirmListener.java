/*
 * Click listener for a TextDialog's confirm choice that closes the dialog and then runs the
 * activity's confirmPurchase, inside click-trace enter and exit calls.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DialogConfirmListener implements View.OnClickListener {

  final BatchDownloadActivity activity;
  final TextDialog dialog;

  DialogConfirmListener(BatchDownloadActivity activity, TextDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);

    // The dialog is cancelled before the purchase starts, so it is already closed when
    // confirmPurchase runs.
    this.dialog.cancel();
    this.activity.confirmPurchase();

    NBSEventTraceEngine.onClickEventExit();
  }
}
