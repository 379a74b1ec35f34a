/*
 * Keeps DragOverlay.animating true for the length of the entry animation and clears it on both end
 * and cancel, so DragView.moveTo can move the overlay again.
 */
package com.tallatix.android.view.bookshelf.drag;

class EnterAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

	final DragOverlay overlay;

	EnterAnimListener(DragOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		overlay.animating = true;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		overlay.animating = false;
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
		overlay.animating = false;
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
	}
}
