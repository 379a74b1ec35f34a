/*
 * Sends the fragment's page-load progress to the BookStoreView progress bar and keeps JavaScript
 * alerts from showing a dialog.
 */
package com.tallatix.android.view.bookstore;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BookStoreChromeClient extends WebChromeClient {
    final BookStoreBrowserFragment owner;

    BookStoreChromeClient(BookStoreBrowserFragment bookStoreBrowserFragment) {
        owner = bookStoreBrowserFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        owner.mainActivity.getBookStoreView().getProgressBar().setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        Log.i("BookStoreBrowerFragment", message);
        // Cancelling the result and returning true marks the alert as handled, so no dialog
        // appears and the message is only logged.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
