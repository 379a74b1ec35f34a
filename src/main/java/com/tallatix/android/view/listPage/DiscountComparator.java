/*
 * Raw Comparator that sorts BatchDownloadListResultDiscounts by chapter count, largest first; the
 * casts make any other element type throw ClassCastException.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;

import java.util.Comparator;

class DiscountComparator implements Comparator {

  final BatchDownloadActivity activity;

  DiscountComparator(BatchDownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public int compare(Object first, Object second) {
    return this.compareDiscounts(
      (BatchDownloadListResultDiscounts) first,
      (BatchDownloadListResultDiscounts) second
    );
  }

  /**
   * Orders discounts by chapter count, largest first.
   */
  public int compareDiscounts(BatchDownloadListResultDiscounts first, BatchDownloadListResultDiscounts second) {
    // For counts 10 and 5 this returns -1, so the 10-chapter discount sorts first; equal counts
    // return 0.
    if (first.getChapterCount() > second.getChapterCount()) {
      return -1;
    } else if (first.getChapterCount() == second.getChapterCount()) {
      return 0;
    } else {
      return 1;
    }
  }
}
