/*
 * Answers the web view's reload signal by hiding the progress bar and calling the fragment's
 * reload; close signals are ignored.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.view.browser.customControls.BrowserViewListener;

class BookStoreWebViewListener implements BrowserViewListener {
    final BookStoreBrowserFragment owner;

    BookStoreWebViewListener(BookStoreBrowserFragment bookStoreBrowserFragment) {
        owner = bookStoreBrowserFragment;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onReload() {
        owner.mainActivity.getBookStoreView().getProgressBar().setVisibility(View.INVISIBLE);
        owner.reload();
    }
}
