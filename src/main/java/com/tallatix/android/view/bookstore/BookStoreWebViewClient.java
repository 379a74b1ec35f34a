/*
 * Handles the fragment's web view events: routes link clicks, drives the bookstore progress bar
 * and the load timeout, and swaps in the bundled error page on load errors.
 */
package com.tallatix.android.view.bookstore;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
class BookStoreWebViewClient extends NBSWebViewClient {
    final BookStoreBrowserFragment owner;

    BookStoreWebViewClient(BookStoreBrowserFragment bookStoreBrowserFragment) {
        owner = bookStoreBrowserFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links return false, so the WebView handles them itself; all other links go to
        // openUrl, which always returns true, so the WebView does not open them in place.
        if(url.startsWith("tel:")){
            return false;
        }

        return owner.openUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        // 判断url是否是预设页面
        if(url != null && !TextUtils.equals("file:///android_asset/pages/default_page.html", url) ){
            EventBus.getDefault().post("event_bookstore_view_inflate");
        }
        // showProgressBar was set by the last loadBookstorePage call.
        if (owner.showProgressBar) {
            owner.mainActivity.getBookStoreView().getProgressBar().setVisibility(View.VISIBLE);
        } else {
            owner.mainActivity.getBookStoreView().getProgressBar().setVisibility(View.INVISIBLE);
        }
        owner.mainActivity.getBookStoreView().getProgressBar().setProgress(0);
        // Removing before posting keeps one timeout pending, counted from the latest page start.
        owner.handler.removeCallbacks(owner.timeoutRunnable);
        owner.handler.postDelayed(owner.timeoutRunnable, owner.timeoutMillis);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns image loading back on where initWebView turned it off below API 19.
        if (!owner.webView.getWebView().getSettings().getLoadsImagesAutomatically()) {
            owner.webView.getWebView().getSettings().setLoadsImagesAutomatically(true);
        }
        owner.webView.finishLoading();
        owner.mainActivity.getBookStoreView().getProgressBar().setVisibility(View.INVISIBLE);
        owner.webView.finishLoading();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        owner.mainActivity.getBookStoreView().getProgressBar().setVisibility(View.INVISIBLE);
        owner.loadUrl2("file:///android_asset/pages/error_page.html");
        owner.webView.finishLoading();
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Form data is always sent again, without asking the user.
        resend.sendToTarget();
    }
}
