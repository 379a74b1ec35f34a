/*
 * WebView client for the book end-info page that takes link clicks away from the WebView. The
 * WebView keeps tel: links, while other URLs go first to UrlSchemeHandler and, if it does not take
 * them, to the reader's openUrl.
 */
package com.tallatix.android.view.reader;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.view.browser.UrlSchemeHandler;

@NBSInstrumented
class EndInfoWebViewClient extends NBSWebViewClient {
    final BookEndInfoActivity activity;

    EndInfoWebViewClient(BookEndInfoActivity bookEndInfoActivity) {
        super();
        activity = bookEndInfoActivity;
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        if (s.startsWith("tel:")) {
            return false;
        }
        if (!UrlSchemeHandler.handleUrl(activity, s, new UrlOverrideCallback(this))) {
            com.tallatix.android.view.reader.BookActivity.getInstance().openUrl(s);
        }
        // Returning true stops the WebView from loading the URL itself, whichever handler took it.
        return true;
    }

    public void onReceivedError(WebView webview, int i, String s, String s1) {
        webview.setVisibility(View.INVISIBLE);
    }

    public void onFormResubmission(WebView webview, Message message, Message message1) {
        // Sends the resend message, so a form resubmission always goes ahead without asking.
        message1.sendToTarget();
    }
}
