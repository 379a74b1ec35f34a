/*
 * Holds a payload string and, when run, hands it with the activity's WebView to
 * creditsListener.onSyncData. creditsListener must be set before that.
 */
package com.tallatix.android.view.account;

class CreditsSyncDataTask implements Runnable {
    final CreditsBridge bridge;
    final String payload;

    CreditsSyncDataTask(CreditsBridge paramCreditsBridge, String paramString) {
        this.bridge = paramCreditsBridge;
        this.payload = paramString;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.creditsListener.onSyncData(bridge.activity.webView, payload);
    }
}
