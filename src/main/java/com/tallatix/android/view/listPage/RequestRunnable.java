/*
 * Runnable that starts a BookRepository load for the activity's bookId, with both flags false,
 * reporting to a RequestCallback.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.net.BookRepository;

class RequestRunnable implements Runnable {

  final BatchDownloadActivity activity;

  RequestRunnable(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    new BookRepository().load(this.activity, false, this.activity.bookId, false, new RequestCallback(this));
  }
}
