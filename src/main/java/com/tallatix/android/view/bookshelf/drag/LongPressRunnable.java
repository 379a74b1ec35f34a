/*
 * Marks the grid as having a target, shrinks the drag image to 0.8 only once (guarded by
 * imageScaled), and adopts folderTargetPosition as the target position.
 */
package com.tallatix.android.view.bookshelf.drag;

class LongPressRunnable implements Runnable {

	final DragGridView grid;
	
	LongPressRunnable(DragGridView grid){
		this.grid = grid;
	}
	@Override
	public void run() {
		grid.hasTarget = true;

		if (grid.dragImage != null && !grid.imageScaled) {
			grid.dragImage.scaleTo(0.8f, 0.8f);
			grid.imageScaled = true;
		}
		
		grid.targetPosition = grid.folderTargetPosition;
	}
}
