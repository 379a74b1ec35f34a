package com.tallatix.android.view.browser;

import android.view.View;

/**
 * A page still loading when the timeout passes is stopped, and its progress bar goes away.
 */
class PageTimeoutRunnable implements Runnable {
    final MainBrowserActivity activity;

    PageTimeoutRunnable(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isLoading) {
            activity.browserView.stopLoading();
            activity.browserView.finishLoading();
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.isLoading = false;
            activity.isReloading = false;
            activity.showProgress = false;
        }
    }
}
