package com.tallatix.android.view.reader;

import android.view.View;

/**
 * The reader's tap areas: -1 previous page, 1 next page, 0 the menu. Left-hand mode turns forward
 * from the left area too.
 */
class PageTapListener implements View.OnClickListener, View.OnLongClickListener {
    final BookActivity activity;
    final int area;

    PageTapListener(BookActivity bookActivity, int tapArea) {
        activity = bookActivity;
        area = tapArea;
    }

    @Override
    public void onClick(View view) {
        activity.stopAutoScroll();
        if (area == 0) {
            activity.showMenu();
        } else if (area > 0 || activity.getSettings().isLeftFlipPageMode()) {
            activity.pageView.nextPage();
        } else {
            activity.pageView.prevPage();
        }
    }

    /** A long press anywhere on the page shares its text as an excerpt. */
    @Override
    public boolean onLongClick(View view) {
        activity.shareExcerpt();
        return true;
    }
}
