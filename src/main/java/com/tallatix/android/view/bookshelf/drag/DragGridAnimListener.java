/*
 * Blocks reordering in the grid while an animation runs and enables it again when the animation
 * ends; the start also sets the grid's animationStarted flag.
 */
package com.tallatix.android.view.bookshelf.drag;

class DragGridAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final DragGridView grid;
	
	DragGridAnimListener(DragGridView grid){
		this.grid = grid;
	}
	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		grid.reorderEnabled = false;
		grid.animationStarted = true;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		grid.reorderEnabled = true;
	}
}
