/*
 * Click listener for the recharge choice that records the recharge event, calls
 * refreshAccount(false), clears needRefresh and cancels the dialog if one exists, inside
 * click-trace calls.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RechargeClickListener implements View.OnClickListener {

  final BatchDownloadActivity activity;

  RechargeClickListener(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);

    this.activity.recordEvent("bookdetail_BatchDownload_Recharge", true);
    this.activity.refreshAccount(false);
    this.activity.needRefresh = false;
    // Unlike CancelClickListener, this checks for a null dialog before cancelling.
    if (this.activity.dialog != null) {
      this.activity.dialog.cancel();
    }

    NBSEventTraceEngine.onClickEventExit();
  }
}
