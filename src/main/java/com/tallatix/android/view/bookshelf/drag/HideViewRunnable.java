/*
 * Deferred hide: the view becomes invisible only if DragGridView.dragging is still true when this
 * runs.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.view.View;

class HideViewRunnable implements Runnable {

	final DragGridView grid;
	final View view;

	HideViewRunnable(DragGridView grid, View hiddenView){
		this.grid = grid;
		this.view = hiddenView;
	}
	@Override
	public void run() {
		if (DragGridView.dragging) {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
}
