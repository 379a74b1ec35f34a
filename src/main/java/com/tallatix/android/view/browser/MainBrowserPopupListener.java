/*
 * Reacts to refresh events from the browser view. Both events clear showProgress, so the reload
 * they start shows no progress bar in onPageStarted.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.view.browser.customControls.BrowserViewListener;

/**
 * MainBrowserActivity的浏览视图监听器
 */
class MainBrowserPopupListener implements BrowserViewListener {

    final MainBrowserActivity activity;

    MainBrowserPopupListener(MainBrowserActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        // While a load is already running no second reload starts; only the flag is cleared.
        if (!activity.isLoading) {

            activity.reload();
        }

        activity.showProgress = false;
    }

    public void onRefreshEnd() {
        activity.showProgress = false;
    }

}
