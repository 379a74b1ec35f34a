/*
 * Holds a payload string and, when run, hands it with the activity's WebView to the static
 * creditsListener's onLoadData. creditsListener has to be non-null by then.
 */
package com.tallatix.android.view.account;

class CreditsLoadDataTask implements Runnable {
    final CreditsBridge bridge;
    final String payload;

    CreditsLoadDataTask(CreditsBridge paramCreditsBridge, String paramString) {
        this.bridge = paramCreditsBridge;
        this.payload = paramString;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.creditsListener.onLoadData(bridge.activity.webView, payload);
    }
}
