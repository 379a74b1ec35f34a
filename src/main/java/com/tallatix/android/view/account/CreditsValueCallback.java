/*
 * Receives a result from the WebView and passes it to handleValue as a String.
 */
package com.tallatix.android.view.account;

import android.webkit.ValueCallback;

class CreditsValueCallback implements ValueCallback {
    final CreditsDuiBaActivity activity;

    CreditsValueCallback(CreditsDuiBaActivity paramCreditsDuiBaActivity) {
        this.activity = paramCreditsDuiBaActivity;
    }

    @Override
    public void onReceiveValue(Object paramObject) {
        // A value of any other type makes this cast throw ClassCastException.
        handleValue((String) paramObject);
    }

    public void handleValue(String paramString) {
    }
}
