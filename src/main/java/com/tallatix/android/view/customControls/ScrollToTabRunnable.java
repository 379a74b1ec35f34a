/*
 * Deferred tab selection: run() calls selectTab on the strip with the stored position and true, so
 * it can be posted to run later.
 */
package com.tallatix.android.view.customControls;

class ScrollToTabRunnable implements Runnable {

    final TaduTabStrip tabStrip;
    final int position;

    ScrollToTabRunnable(TaduTabStrip tabStrip, int position) {
        this.tabStrip = tabStrip;
        this.position = position;
    }

    @Override
    public void run() {
        tabStrip.selectTab(position, true);
    }
}
