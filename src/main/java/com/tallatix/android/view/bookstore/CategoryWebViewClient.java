/*
 * Connects the category page's WebView to CategoryBookListActivity. A clicked link goes to the
 * activity's openUrl. The activity's progress bar is shown when a page starts and hidden when the
 * page finishes or fails. A load error also replaces the page with a bundled error page.
 */
package com.tallatix.android.view.bookstore;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * Links and load states of the category page.
 */
@NBSInstrumented
class CategoryWebViewClient extends NBSWebViewClient {
    final CategoryBookListActivity activity;

    CategoryWebViewClient(CategoryBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.openUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        // The error page is a local asset, so it can load without a network.
        view.loadUrl("file:///android_asset/pages/error_page.html");
    }
}
