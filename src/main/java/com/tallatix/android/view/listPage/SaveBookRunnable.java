/*
 * Runnable that adds the activity's book to the bookshelf when the shelf presenter does not
 * already hold it, stamping it with the current time and refreshing the shelf view; any exception
 * is printed and swallowed.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;

class SaveBookRunnable implements Runnable {

  final BatchDownloadActivity activity;

  SaveBookRunnable(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      BookShelfPresenter presenter = TDMainActivity.instance.getBookShelfPresenter();
      int bsBookId = -1;

      if (presenter != null)
        bsBookId = presenter.findBookIndex(this.activity.bookId);

      // A book already on the shelf returns its index and is left as is; only -1 with book info
      // present appends.
      if (bsBookId == -1 && this.activity.bookInfo != null) {
        this.activity.bookInfo.setTimeStamp(ToastUtil.currentTimeStamp());
        presenter.appendBook(this.activity.bookInfo);
        presenter.refreshView();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
