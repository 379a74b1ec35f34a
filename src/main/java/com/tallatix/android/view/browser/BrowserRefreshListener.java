/*
 * Connects the pop browser's pull-to-refresh to its reload; the listener only holds the browser it
 * reloads.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.view.browser.customControls.BrowserViewListener;

/**
 * Pull-to-refresh in the pop browser reloads its page.
 */
class BrowserRefreshListener implements BrowserViewListener {
    final PopBrowser browser;

    BrowserRefreshListener(PopBrowser popBrowser) {
        this.browser = popBrowser;
    }

    @Override
    public void onRefresh() {
        browser.reload();
    }
}
