/*
 * Shrinks a view's layout height from startHeight to zero over the animation.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a task row from its start height to 0.
 */
class HeightAnimation extends Animation {
    final DailyTaskFragment fragment;
    final View view;
    final int startHeight;

    HeightAnimation(DailyTaskFragment fragment, View view, int startHeight) {
        this.fragment = fragment;
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At interpolatedTime 0.5 a 200-pixel row is 100 high, and at 1 it is 0. requestLayout is
        // needed because changing LayoutParams alone does not re-measure the view.
        view.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
        view.requestLayout();
    }

    /**
     * Returning true tells the framework that this animation changes the view's layout size.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
