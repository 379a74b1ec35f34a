/*
 * Reverses a CircleProgress view's direction each time its animation repeats; start, end and
 * cancel do nothing.
 */
package com.tallatix.android.view.bookshelf;

import com.nineoldandroids.animation.Animator;

/**
 * internal listener for circle CircleProgress animation.
 */
class CircleProgressAnimListener implements Animator.AnimatorListener {

	final CircleProgress progressView;
	
	CircleProgressAnimListener(final CircleProgress progressView) {
		this.progressView = progressView;
	}
	
	@Override
	public void onAnimationStart(final Animator animator) {
	}

	@Override
	public void onAnimationEnd(final Animator animator) {
	}

	@Override
	public void onAnimationCancel(final Animator animator) {
	}

	@Override
	public void onAnimationRepeat(final Animator animator) {
		// This runs once per repeat cycle, so the direction flips on each new cycle.
		progressView.toggleDirection();
	}
	
}
