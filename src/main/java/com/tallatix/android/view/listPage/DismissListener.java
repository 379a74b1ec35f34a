/*
 * Dismiss listener that calls refreshAccount(true) only while the activity's needRefresh flag is
 * set, so clearing the flag beforehand skips the refresh.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

  final BatchDownloadActivity activity;

  DismissListener(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    if (this.activity.needRefresh) {
      this.activity.refreshAccount(true);
    }
  }
}
