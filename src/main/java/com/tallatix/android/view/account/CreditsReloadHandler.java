/*
 * Reloads the activity's stored url into its WebView on every message, whatever its what code, on
 * the thread of the looper it was built on.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

class CreditsReloadHandler extends Handler {
    final CreditsDuiBaActivity activity;

    CreditsReloadHandler(CreditsDuiBaActivity paramCreditsDuiBaActivity) {
        this.activity = paramCreditsDuiBaActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        this.activity.webView.loadUrl(this.activity.url);
    }
}
