/*
 * Callbacks a scrolling view reports through: progress, delay, start and end.
 */
package com.tallatix.android.view.customControls;

public interface ScrollListener {
    void onScroll(float percent, boolean level);

    void onScrollDelay(long delay);

    void onScrollStart();

    void onScrollEnd();
}
