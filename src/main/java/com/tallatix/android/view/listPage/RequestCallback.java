/*
 * Load callback handed to BookRepository by RequestRunnable, keeping that runnable as its parent.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.net.LoadCallback;

class RequestCallback implements LoadCallback {

  final RequestRunnable parent;

  RequestCallback(RequestRunnable parent) {
    this.parent = parent;
  }

  @Override
  public void onLoaded(Object data) {
  }
}
