/*
 * Passes each page title the WebView reports to the activity's onTitleReceived, together with the
 * WebView that reported it.
 */
package com.tallatix.android.view.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditsChromeClient extends WebChromeClient {
    final CreditsDuiBaActivity activity;

    CreditsChromeClient(CreditsDuiBaActivity paramCreditsDuiBaActivity) {
        this.activity = paramCreditsDuiBaActivity;
    }

    @Override
    public void onReceivedTitle(WebView paramWebView, String paramString) {
        this.activity.onTitleReceived(paramWebView, paramString);
    }
}
