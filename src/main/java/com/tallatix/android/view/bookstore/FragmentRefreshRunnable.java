/*
 * Posted by BookStoreView.startLoad to show the pager's current page, which builds its web view on
 * first call.
 */
package com.tallatix.android.view.bookstore;

class FragmentRefreshRunnable implements Runnable {
    final BookStoreView owner;

    FragmentRefreshRunnable(BookStoreView bookStoreView) {
        owner = bookStoreView;
    }

    @Override
    public void run() {
        owner.getCurrentFragment().onShow();
    }
}
