/*
 * Click listener for a TextDialog's cancel choice; it only cancels the dialog, whereas
 * DialogConfirmListener cancels and then starts confirmPurchase.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.TextDialog;

@NBSInstrumented
class DialogCancelListener implements View.OnClickListener {

  final BatchDownloadActivity activity;
  final TextDialog dialog;

  DialogCancelListener(BatchDownloadActivity activity, TextDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The cancel runs between the click-trace enter and exit calls, so the trace covers it.
    NBSEventTraceEngine.onClickEventEnter(v, this);

    this.dialog.cancel();

    NBSEventTraceEngine.onClickEventExit();
  }
}
