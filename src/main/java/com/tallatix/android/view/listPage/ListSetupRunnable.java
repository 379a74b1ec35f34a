/*
 * Runnable that sizes and installs the BookCommentAdapter for ChildCommentListActivity's list,
 * sets the pageHelper state to -1 and wires item clicks.
 */
package com.tallatix.android.view.listPage;

import android.widget.ListView;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.listPage.adapter.BookCommentAdapter;

class ListSetupRunnable implements Runnable {

  final ChildCommentListActivity activity;
  final ListView listView;

  ListSetupRunnable(ChildCommentListActivity activity, ListView listView) {
    this.activity = activity;
    this.listView = listView;
  }

  @Override
  public void run() {
    // Height budget is screen height minus status bar minus 104 dp, then minus the header. For
    // example, 1920 - 60 - 312 - 200 leaves 1348 px. header.getHeight() is 0 until layout, so this
    // must run after the header is laid out.
    int maxHeight = ToastUtil.getScreenHeight() - ToastUtil.getStatusBarHeight(this.activity) - ToastUtil.dpToPx(104.0F);
    maxHeight -= this.activity.header.getHeight();

    this.listView.setAdapter(
      new BookCommentAdapter(this.activity.comments, this.activity.themeNum, maxHeight)
    );

    this.activity.pageHelper.setState(-1);
    this.listView.setOnItemClickListener(this.activity.new ItemClickListener());
  }
}
