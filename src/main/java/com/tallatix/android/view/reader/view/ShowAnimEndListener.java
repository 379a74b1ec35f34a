/*
 * Sets bookmarkAnimating on the activity for the length of the slide-in animation.
 */
package com.tallatix.android.view.reader.view;

import android.view.animation.Animation;

/**
 * Keeps bookmark taps out while the bookmark icon slides in.
 */
class ShowAnimEndListener implements Animation.AnimationListener {
    final ReadDialogManager owner;

    ShowAnimEndListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // True from the start of the animation until its end.
        owner.activity.bookmarkAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A repeat leaves the flag unchanged, so it stays true until the final end call.
        owner.activity.bookmarkAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
