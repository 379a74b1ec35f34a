/*
 * Shows or hides the reader's end layout when run. With true it hides the menu, shows endLayout,
 * and hides endActionView only when bookData exists without a book, printing any exception. With
 * false it hides endLayout if it is present.
 */
package com.tallatix.android.view.reader;

import android.view.View;

class ToggleViewRunnable implements Runnable {
    final BookActivity activity;
    final boolean visible;

    ToggleViewRunnable(BookActivity bookActivity, boolean flag) {
        activity = bookActivity;
        visible = flag;
    }

    public void run() {
        if (visible) {
            activity.readerController.setMenuVisible(false);
            try {
                activity.endLayout.setVisibility(View.VISIBLE);
                // A null bookData counts as having a book here, so endActionView is shown in that
                // case.
                if (activity.bookData != null && activity.bookData.getBook() == null) {
                    activity.endActionView.setVisibility(View.GONE);
                } else {
                    activity.endActionView.setVisibility(View.VISIBLE);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (activity.endLayout != null) {
            activity.endLayout.setVisibility(View.GONE);
            return;
        }
    }
}
