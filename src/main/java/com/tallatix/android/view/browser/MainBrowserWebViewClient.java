/*
 * Drives the browser activity's state from WebView page events: the loading and reloading flags,
 * the progress bar and its fade-out, the timeout timer, the title, currentUrl and a history step
 * counter. Link clicks go to activity.openUrl instead of loading in place, and load errors switch
 * to a bundled error page.
 */
package com.tallatix.android.view.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.common.util.ToastUtil;

/**
 * MainBrowserActivity的ViewClient
 */
@NBSInstrumented
class MainBrowserWebViewClient extends NBSWebViewClient {

    final MainBrowserActivity activity;

    MainBrowserWebViewClient(MainBrowserActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        view.clearFocus();
        // Returning true tells the WebView the URL was handled elsewhere, so it does not load it
        // itself.
        boolean result = true;

        // "tel:" links return false, so the WebView does its own handling of them.
        if (url.startsWith("tel:")) {
            result = false;
        } else {
            activity.openUrl(url);
        }
        return result;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ToastUtil.log("wb", "MainBrowser:" + url);
        activity.isVerifyPage = false;
        super.onPageStarted(view, url, favicon);
        // Removing before posting leaves at most one pending timeout; each new page restarts the
        // full timeoutDelay.
        activity.timeoutHandler.removeCallbacks(activity.timeoutRunnable);
        activity.timeoutHandler.postDelayed(activity.timeoutRunnable, activity.timeoutDelay);
        // The bar is visible only when a load asked for progress; pull-to-refresh reloads clear
        // that request first.
        if (activity.showProgress) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
        activity.progressBar.setProgress(0);
        activity.isLoading = true;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (activity.showProgress) {
            activity.progressBar.startAnimation(activity.fadeOutAnimation);
        }
        // Both flags go back to false after every finished page, so the next load starts from
        // clean defaults.
        activity.showProgress = false;
        activity.isReloading = false;

        // Only URLs that pass isValidUrl replace currentUrl, so CookieCheckRunnable and
        // DelayedLoadHandler go on reopening the last valid page.
        if (ToastUtil.isValidUrl(url)) {
            activity.currentUrl = url;
        }
        activity.titleView.setText(ToastUtil.formatTitle(view.getTitle()));
        activity.isLoading = false;

        // browserView can be null here, so finishLoading is called only when it exists.
        if(activity.browserView!=null){
            activity.browserView.finishLoading();
        }

    }

    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        if (activity.showProgress) {
            activity.progressBar.startAnimation(activity.fadeOutAnimation);
        }
        activity.isReloading = false;
        activity.showProgress = false;
        // Loads the page bundled in the app's assets, so the user sees the error page in place of
        // the page that failed.
        activity.loadUrl("file:///android_asset/pages/error_page.html", true);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        ToastUtil.log("doUpdateVisitedHistory", url);
        // Only new navigations count: reloads from the WebView and loads marked by isReloading
        // leave historyStep unchanged, and in those cases super is not called either.
        if (!activity.isReloading && !isReload) {
            activity.historyStep++;
            ToastUtil.log("MainBrowserActivity", "step = " + activity.historyStep);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // A form resubmission is sent again at once, without asking the user.
        resend.sendToTarget();
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // 证书校验失败时不继续加载
        handler.cancel();
    }
}
