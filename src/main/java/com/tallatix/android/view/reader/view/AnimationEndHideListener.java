/*
 * Animation listener that raises the reader activity's bookmarkAnimating flag while an animation
 * runs and hides its target view when the animation ends.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndHideListener implements Animation.AnimationListener {
    final View view;
    final ReadDialogManager owner;

    AnimationEndHideListener(ReadDialogManager owner, View targetView) {
        this.owner = owner;
        this.view = targetView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.activity.bookmarkAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 4 is View.INVISIBLE, so the view keeps its layout space; the flag is cleared only after
        // the view is hidden.
        this.view.setVisibility(4);
        this.owner.activity.bookmarkAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
