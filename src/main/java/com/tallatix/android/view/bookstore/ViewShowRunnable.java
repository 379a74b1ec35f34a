/*
 * Posted from the BookStoreView constructor so that viewShow, and with it the first setup, runs
 * after construction returns.
 */
package com.tallatix.android.view.bookstore;

class ViewShowRunnable implements Runnable {
    final BookStoreView owner;

    ViewShowRunnable(BookStoreView bookStoreView) {
        owner = bookStoreView;
    }

    @Override
    public void run() {
        owner.viewShow();
    }
}
