package com.tallatix.android.view.bookshelf.drag;

/**
 * a turns reordering off while the shift runs; b turns it back on.
 */
class DragGridAnimListener extends com.c.a.c_2 {

	final DragGridView grid;
	
	DragGridAnimListener(DragGridView grid){
		this.grid = grid;
	}
	@Override
	public void a(com.c.a.a_2 animation) {
		grid.reorderEnabled = false;
		grid.animationStarted = true;
	}

	@Override
	public void b(com.c.a.a_2 animation) {
		grid.reorderEnabled = true;
	}
}
