/*
 * Callback that casts its argument to BookCommentChildList, hands it to the activity's
 * showChildComments and returns null.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.BookCommentChildList;
import com.tallatix.android.model.CallBackInterface;

class ChildCommentCallback implements CallBackInterface {

  final ChildCommentListActivity activity;

  ChildCommentCallback(ChildCommentListActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object callBack(Object param) {
    // Any other argument type throws ClassCastException here.
    this.activity.showChildComments((BookCommentChildList) param);

    return null;
  }
}
