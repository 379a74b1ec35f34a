/*
 * Acts on a string the page sends back to the browser activity. A null message reloads the page.
 * "close_popBrower" closes the window only inside a PopBrowserActivity. "book_add_success" updates
 * the shelf mark through JavaScript and starts the shelf download. Any other value is loaded as a
 * new URL.
 */
package com.tallatix.android.view.browser;

import android.webkit.WebView;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.TDMainActivity;

/**
 * MainBrowserActivity的回调响应
 */
class BrowserJsCallback implements CallBackInterface {

    final MainBrowserActivity activity;

    BrowserJsCallback(MainBrowserActivity activity) {
        this.activity = activity;
    }

    public Object callBack(Object msg) {
        if (msg != null) {
            String url = String.valueOf(msg);
            // Only the end of the string is checked, so a full URL that ends with one of these
            // markers is treated as that command.
            if (!url.endsWith("close_popBrower")) {
                if (url.endsWith("book_add_success")) {
                    ((WebView) activity.browserView.getWebView()).loadUrl("javascript:judgeBookShelf(1)");
                    // A book put back from the cloud shelf gets its missing chapters.
                    TDMainActivity.instance.getShelfSyncHelper().startShelfDownload();
                } else {
                    activity.loadUrl(url, true);
                }
            } else if (activity instanceof PopBrowserActivity) {
                // In the main browser this marker does nothing at all.
                activity.finish();
            }
        } else {
            activity.reload();
        }
        return null;
    }
}
