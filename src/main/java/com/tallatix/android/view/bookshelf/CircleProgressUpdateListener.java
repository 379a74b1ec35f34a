/*
 * On animation frames whose elapsed play time in milliseconds is a multiple of 10, clears any view
 * animation on the progress view.
 */
package com.tallatix.android.view.bookshelf;

import com.nineoldandroids.animation.ValueAnimator;

class CircleProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final CircleProgress progressView;
	
	CircleProgressUpdateListener(final CircleProgress progressView) {
		this.progressView = progressView;
	}
	
	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		if (animation.getCurrentPlayTime() % 10 == 0) {
			progressView.clearAnimation();
		}
	}
	
}
