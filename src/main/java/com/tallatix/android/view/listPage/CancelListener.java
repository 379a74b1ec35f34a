/*
 * Cancel listener tied to a ChapterLoadTask; cancelling the dialog finishes the task's
 * BatchDownloadActivity, reached through task.activity.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

  final BatchDownloadActivity.ChapterLoadTask task;

  CancelListener(BatchDownloadActivity.ChapterLoadTask task) {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    this.task.activity.finish();
  }
}
