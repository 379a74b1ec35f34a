/*
 * When run, calls the grid's autoScroll, so that autoScroll can be posted to a handler.
 */
package com.tallatix.android.view.bookshelf.drag;

class GridRefreshRunnable implements Runnable {

	final DragGridView grid;
	
	GridRefreshRunnable(DragGridView grid){
		this.grid = grid;
	}
	@Override
	public void run() {
		grid.autoScroll();
	}
	
}
