/*
 * Drives PopBrowser from the web view's callbacks. It keeps the shared loading, navigating,
 * historyCount and currentUrl fields current and shows or hides the progress bar. It routes links
 * other than tel and sms through PopBrowser.loadPage, so each one gets the appended parameters and
 * headers. A load error swaps in the bundled error page and opens the network error dialog.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;

@NBSInstrumented
class PopWebViewClient extends NBSWebViewClient {
    final PopBrowser popBrowser;

    PopWebViewClient(PopBrowser popBrowser) {
        super();
        this.popBrowser = popBrowser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;

        // Links starting with "tel" return false, so the web view handles them itself. For "sms:"
        // links the prefix is removed and the rest becomes the address extra, so "sms:123" gives
        // "123".
        if (url.startsWith("tel")) {
            handled = false;
        } else if (url.startsWith("sms:")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("address", url.replace("sms:", ""));
            intent.setType("vnd.android-dir/mms-sms");
            this.popBrowser.activity.startActivity(intent);
            handled = true;
        } else {
            // Returning true after loadPage means the web view never loads the link on its own.
            popBrowser.loadPage(url);
            handled = true;
        }

        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ToastUtil.printLog("wb", "RdoBrowser:" + url);
        super.onPageStarted(view, url, favicon);
        ProgressBar pb = (ProgressBar) popBrowser.rootView.findViewById(R.id.pop_browser_layout_pb);
        pb.setVisibility(View.VISIBLE);
        popBrowser.loading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        popBrowser.navigating = false;
        ProgressBar pb = (ProgressBar) popBrowser.rootView.findViewById(R.id.pop_browser_layout_pb);
        pb.setVisibility(View.INVISIBLE);
        popBrowser.webView.refreshComplete();
        // reload and the request headers in loadPage both read currentUrl; the error page keeps the
        // failed address there, so a reload retries it.
        if (!AppConstants.ERROR_PAGE_URL.equals(url)) {
            popBrowser.currentUrl = url;
        }
        popBrowser.loading = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Clearing navigating here means the error page's own history update is counted in
        // historyCount.
        popBrowser.navigating = false;
        popBrowser.currentUrl = failingUrl;
        ((WebView)popBrowser.webView.getWebView()).loadUrl("file:///android_asset/pages/error_page.html");
        popBrowser.showNetworkError();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (!popBrowser.navigating) {
            // Each update while navigating is false adds one. For example, opening page A and then
            // following links to B and C gives 3, and Back steps down through 2 and 1 before the
            // browser closes.
            ++popBrowser.historyCount;
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // A form resubmission is always sent again without asking the user.
        resend.sendToTarget();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL certificate error cancels that load.
        handler.cancel();
    }
}
