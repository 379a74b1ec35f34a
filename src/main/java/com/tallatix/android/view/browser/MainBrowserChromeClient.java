/*
 * Passes the page's load progress to MainBrowserActivity's progress bar and shows script alert()
 * calls as toasts instead of dialogs.
 */
package com.tallatix.android.view.browser;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tallatix.android.common.util.ToastUtil;

/**
 * Load progress of MainBrowserActivity's page. Script alerts are shown as toasts.
 */
class MainBrowserChromeClient extends WebChromeClient {
    final MainBrowserActivity activity;

    MainBrowserChromeClient(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        ToastUtil.showToast(message, false);
        // confirm() lets the script continue, and returning true tells the WebView not to show its
        // own alert dialog.
        result.confirm();
        return true;
    }
}
