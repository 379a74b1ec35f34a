package com.tallatix.android.view.account;

import android.webkit.JavascriptInterface;

/**
 * JS interface of the credits mall ("duiba_app"). Script calls arrive off the main thread and are
 * posted to it.
 */
class CreditsBridge {
    final CreditsDuiBaActivity activity;

    CreditsBridge(CreditsDuiBaActivity activity) {
        this.activity = activity;
    }

    /** The page asks the app to log in (the listener decides what the current URL means). */
    @JavascriptInterface
    public void login() {
        activity.webView.post(new CreditsReloadTask(this));
    }

    @JavascriptInterface
    public void loadData(String payload) {
        activity.webView.post(new CreditsLoadDataTask(this, payload));
    }

    @JavascriptInterface
    public void syncData(String payload) {
        activity.webView.post(new CreditsSyncDataTask(this, payload));
    }
}
