/*
 * Runs later to tell the owning refresh listener's browser web view that refreshing is complete.
 */
package com.tallatix.android.view.browser;

class DelayedRunnable implements Runnable {
    final BrowserRefreshListener owner;

    DelayedRunnable(BrowserRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.browser.webView.refreshComplete();
    }
}
