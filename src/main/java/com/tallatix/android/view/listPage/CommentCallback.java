/*
 * Callback that ignores its argument, reloads the CommentListActivity and always returns null.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.CallBackInterface;

class CommentCallback implements CallBackInterface {

  final CommentListActivity activity;

  CommentCallback(CommentListActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object callBack(Object param) {
    this.activity.reload();

    return null;
  }
}
