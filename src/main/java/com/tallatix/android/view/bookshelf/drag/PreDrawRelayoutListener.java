/*
 * One-shot pre-draw hook. It unregisters itself from the observer it was built with, animates the
 * shift from dragPosition to targetPosition, and then makes targetPosition the new dragPosition.
 * Returning true lets this frame draw.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.view.ViewTreeObserver;

class PreDrawRelayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final ViewTreeObserver observer;
	final DragGridView grid;
	
	PreDrawRelayoutListener(DragGridView grid, ViewTreeObserver observer){
		this.grid =grid;
		this.observer = observer;
	}
	
	
	@Override
	public boolean onPreDraw() {
		observer.removeOnPreDrawListener(this);

		grid.animateShift(grid.dragPosition, grid.targetPosition);
		grid.dragPosition = grid.targetPosition;

		return true;
	}
	
}
