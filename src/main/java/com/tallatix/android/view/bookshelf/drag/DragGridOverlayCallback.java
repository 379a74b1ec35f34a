/*
 * Relays the overlay's drop-animation events to the grid. The drop start freezes movement. Both
 * end and cancel notify the grid's drag-end listener when one is set, pass -1 to the adapter's
 * onPositionChanged, and enable movement again.
 */
package com.tallatix.android.view.bookshelf.drag;

class DragGridOverlayCallback implements DragOverlay.DragOverlayListener {

	final DragGridView grid;
	
	DragGridOverlayCallback(DragGridView grid){
		this.grid = grid;
	}
	
	
	@Override
	public void onDropStart() {
		grid.moveEnabled = false;
	}

	@Override
	public void onDropEnd() {
		if (grid.dragEndListener != null) {
			grid.dragEndListener.onDragEnd();
		}

		grid.adapter.onPositionChanged(-1);
		grid.moveEnabled = true;
	}

	@Override
	public void onDropCancel() {
		if (grid.dragEndListener != null) {
			grid.dragEndListener.onDragEnd();
		}

		grid.adapter.onPositionChanged(-1);
		grid.moveEnabled = true;
	}
}
