/*
 * Makes sure the WebView cookie store has a session id for the current URL, then reloads that URL.
 * Before the reload it sets isReloading, so the history counter in MainBrowserWebViewClient skips
 * this load.
 */
package com.tallatix.android.view.browser;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.tallatix.android.view.browser.customControls.TDWebView;

class CookieCheckRunnable implements Runnable {
    final MainBrowserActivity activity;

    CookieCheckRunnable(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 检查cookie中是否存在sessionid
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieInfo = cookieManager.getCookie(activity.currentUrl);
            // A missing cookie string and one without "sessionid=" both trigger a resync.
            if (TextUtils.isEmpty(cookieInfo) || !cookieInfo.contains("sessionid=")) {
                TDWebView.syncCookie();
            }
        } catch (Exception e) {
            // If the cookie lookup throws, the code resyncs anyway rather than reload without a
            // session.
            TDWebView.syncCookie();
        }

        // Set before loading; onPageFinished or onReceivedError clears it again.
        activity.isReloading = true;
        activity.loadUrl(activity.currentUrl, true);
    }
}
