/*
 * When run, calls the grid's commitDrop, so that the drop can be committed from a posted task.
 */
package com.tallatix.android.view.bookshelf.drag;

class GridRelayoutRunnable implements Runnable{

	final DragGridView grid;
	
	GridRelayoutRunnable(DragGridView grid){
		this.grid = grid;
	}
	@Override
	public void run() {
		grid.commitDrop();
	}
	
}
