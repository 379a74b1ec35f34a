/*
 * Posted by BookStoreView.viewShow; the first run sets up the pager and schedules the first page
 * load, later runs do nothing.
 */
package com.tallatix.android.view.bookstore;

class ViewInitRunnable implements Runnable {
    final BookStoreView owner;

    ViewInitRunnable(BookStoreView bookStoreView) {
        owner = bookStoreView;
    }

    @Override
    public void run() {
        if (!owner.isViewInitialized()) {
            owner.setUpView();
            owner.startLoad();
        }
    }
}
