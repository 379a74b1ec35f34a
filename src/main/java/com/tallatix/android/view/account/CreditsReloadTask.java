/*
 * Reaches the activity through the bridge and, when run, reports its WebView and current URL to
 * creditsListener.onUrlAction.
 */
package com.tallatix.android.view.account;

class CreditsReloadTask implements Runnable {
    final CreditsBridge bridge;

    CreditsReloadTask(CreditsBridge paramCreditsBridge) {
        this.bridge = paramCreditsBridge;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.creditsListener.onUrlAction(this.bridge.activity.webView, this.bridge.activity.webView.getUrl());
    }
}
