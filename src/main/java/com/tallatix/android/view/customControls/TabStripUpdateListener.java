/*
 * Forwards each animation frame's value to the strip's updateIndicator. The cast needs a float
 * animator, such as one made by ValueAnimator.ofFloat.
 */
package com.tallatix.android.view.customControls;

import android.animation.ValueAnimator;

class TabStripUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TaduTabStrip tabStrip;

    TabStripUpdateListener(TaduTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        tabStrip.updateIndicator((Float) animator.getAnimatedValue());
    }
}
