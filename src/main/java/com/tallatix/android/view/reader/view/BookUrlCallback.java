package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.net.LoadCallback;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.reader.BookActivity;

/**
 * Opens the loaded book page URL in the reader; empty results are dropped.
 */
class BookUrlCallback implements LoadCallback {
    final BookActivity activity;

    BookUrlCallback(BookActivity bookActivity) {
        activity = bookActivity;
    }

    @Override
    public void onLoaded(Object obj) {
        String url = (String) obj;
        if (url != null && url.length() > 0) {
            activity.openUrl(ToastUtil.buildUrl(url));
        }
    }
}
