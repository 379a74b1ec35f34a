package com.tallatix.android.view.bookstore;

import android.view.View;

/**
 * A page that has not finished within the timeout: the progress bar goes away and any pull
 * refresh ends.
 */
class LoadTimeoutRunnable implements Runnable {
    final BookStoreBrowserFragment owner;

    LoadTimeoutRunnable(BookStoreBrowserFragment bookStoreBrowserFragment) {
        owner = bookStoreBrowserFragment;
    }

    @Override
    public void run() {
        if (owner.webView == null || owner.mainActivity == null) {
            return;
        }
        owner.mainActivity.getBookStoreView().getProgressBar().setVisibility(View.INVISIBLE);
        owner.webView.finishLoading();
    }
}
