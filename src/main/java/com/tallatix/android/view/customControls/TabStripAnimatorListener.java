/*
 * Animator listener that tells the strip's tab change listener when a tab change animation starts
 * and ends. Each call passes the tab at currentPosition and its index.
 */
package com.tallatix.android.view.customControls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画开始结束的回调
 */
class TabStripAnimatorListener extends AnimatorListenerAdapter {

    final TaduTabStrip tabStrip;

    TabStripAnimatorListener(TaduTabStrip tabStrip) {
        super();
        this.tabStrip = tabStrip;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The change listener is optional; when none is set, only the re-registration below runs.
        if (tabStrip.tabChangeListener != null) {
            tabStrip.tabChangeListener.onTabChangeStart(
                    tabStrip.tabs[tabStrip.currentPosition], tabStrip.currentPosition);
        }
        // 动画开始时重置该监听器
        animation.removeListener(this);
        animation.addListener(this);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A canceled animation skips the end callback, so the change listener sees a start with no
        // matching end.
        if (!tabStrip.animationCanceled) {
            animation.removeListener(this);
            animation.addListener(this);
            if (tabStrip.tabChangeListener != null) {
                tabStrip.tabChangeListener.onTabChangeEnd(
                        tabStrip.tabs[tabStrip.currentPosition], tabStrip.currentPosition);
            }
        }
    }

}
