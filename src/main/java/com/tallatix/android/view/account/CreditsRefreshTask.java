/*
 * When run, passes the WebView and the URL it currently shows to creditsListener.onUrlAction.
 * creditsListener has to be non-null at that point.
 */
package com.tallatix.android.view.account;

class CreditsRefreshTask implements Runnable {
    final CreditsDuiBaActivity activity;

    CreditsRefreshTask(CreditsDuiBaActivity paramCreditsDuiBaActivity) {
        this.activity = paramCreditsDuiBaActivity;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.creditsListener.onUrlAction(activity.webView, activity.webView.getUrl());
    }
}
