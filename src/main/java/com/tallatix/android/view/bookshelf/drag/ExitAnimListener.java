/*
 * On start, reports onDropStart and marks the overlay as animating. On end or cancel, reports
 * onDropEnd or onDropCancel, removes the layout through hideOverlay and clears the flag. The
 * overlay's listener must be non-null.
 */
package com.tallatix.android.view.bookshelf.drag;

class ExitAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

	final DragOverlay overlay;
	
	ExitAnimListener(DragOverlay overlay){
		this.overlay = overlay;
	}
	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		overlay.listener.onDropStart();
		overlay.animating = true;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		overlay.listener.onDropEnd();
		overlay.hideOverlay();
		overlay.animating = false;
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
		overlay.listener.onDropCancel();
		overlay.hideOverlay();
		overlay.animating = false;
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
	}

}
