/*
 * Click listener that refreshes the account, clears needRefresh and cancels the activity's dialog,
 * inside click-trace enter and exit calls.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {

  final BatchDownloadActivity activity;

  CancelClickListener(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);

    this.activity.refreshAccount(true);
    // Cleared before cancel so a dismiss listener that checks needRefresh does not refresh a
    // second time.
    this.activity.needRefresh = false;
    this.activity.dialog.cancel();

    NBSEventTraceEngine.onClickEventExit();
  }
}
