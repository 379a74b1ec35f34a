package com.tallatix.android.view.bookstore;

/**
 * Replaces the placeholder page with the real store page.
 */
class RetryLoadRunnable implements Runnable {
    final BookStoreBrowserFragment owner;

    RetryLoadRunnable(BookStoreBrowserFragment bookStoreBrowserFragment) {
        owner = bookStoreBrowserFragment;
    }

    @Override
    public void run() {
        owner.loadBookstorePage(true);
    }
}
