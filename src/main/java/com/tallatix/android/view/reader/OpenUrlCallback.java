/*
 * Receives the book URL loaded for OpenUrlClickListener. If it is a non-empty String and a
 * BookActivity instance exists, the URL passes through ToastUtil.buildUrl and opens in the reader;
 * otherwise it is dropped.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.net.LoadCallback;
import com.tallatix.android.common.util.ToastUtil;

class OpenUrlCallback implements LoadCallback {
    final OpenUrlClickListener owner;

    OpenUrlCallback(OpenUrlClickListener openUrlClickListener) {
        owner = openUrlClickListener;
    }

    @Override
    public void onLoaded(Object obj) {
        String s = (String) obj;
        if (s == null || s.length() == 0 || BookActivity.getInstance() == null) {
            return;
        }
        s = ToastUtil.buildUrl(s);
        BookActivity.getInstance().openUrl(s);
    }
}
