/*
 * Callback handed to UrlSchemeHandler by EndInfoWebViewClient; it ignores its argument and returns
 * null.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class UrlOverrideCallback implements CallBackInterface {
    final EndInfoWebViewClient owner;

    UrlOverrideCallback(EndInfoWebViewClient endInfoWebViewClient) {
        owner = endInfoWebViewClient;
    }

    public Object callBack(Object obj) {
        return null;
    }
}
