package com.tallatix.android.view.browser;

import com.tallatix.android.view.customControls.UserInfoLayout;

/**
 * Opens the recharge page the browser page asked for in a pop browser, on the main thread, and
 * refreshes the balance shown.
 */
class UnicomRechargeRunnable implements Runnable {
    final BrowserNativeInterface owner;
    final String payUrl;

    UnicomRechargeRunnable(BrowserNativeInterface owner, String payUrl) {
        this.owner = owner;
        this.payUrl = payUrl;
    }

    @Override
    public void run() {
        new PopBrowser(owner.activity, payUrl);
        UserInfoLayout.refreshBalance();
    }
}
