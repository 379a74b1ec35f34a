/*
 * Lets the activity decide every navigation: shouldOverrideUrlLoading returns the activity's
 * handleUrlLoading result. By the WebView contract, true stops the WebView loading the URL itself
 * and false lets it load.
 */
package com.tallatix.android.view.account;

import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
class CreditsWebViewClient extends NBSWebViewClient {
    final CreditsDuiBaActivity activity;

    CreditsWebViewClient(CreditsDuiBaActivity paramCreditsDuiBaActivity) {
        this.activity = paramCreditsDuiBaActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        return this.activity.handleUrlLoading(paramWebView, paramString);
    }
}
