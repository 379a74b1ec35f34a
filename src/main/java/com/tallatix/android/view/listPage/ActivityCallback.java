/*
 * Callback that ignores its argument, starts the activity's confirmPurchase step and always
 * returns null.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.CallBackInterface;

class ActivityCallback implements CallBackInterface {

  final BatchDownloadActivity activity;

  ActivityCallback(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object callBack(Object object) {
    this.activity.confirmPurchase();

    return null;
  }
}
