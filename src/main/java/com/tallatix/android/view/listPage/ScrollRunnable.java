/*
 * Runnable that scrolls the activity's list to scrollPosition, placing that row scrollOffset
 * pixels below the top of the list.
 */
package com.tallatix.android.view.listPage;

class ScrollRunnable implements Runnable {

  final BatchDownloadActivity activity;

  ScrollRunnable(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.listView.setSelectionFromTop(
      this.activity.scrollPosition,
      this.activity.scrollOffset
    );
  }
}
