/*
 * Drag callbacks: two positions were swapped, or the current position changed.
 */
package com.tallatix.android.view.bookshelf.drag;

public interface OnDragPositionListener {
	
	void onPositionsSwapped(int displacedIndex, int emptyPosition);
	
	void onPositionChanged(int position);
	
}
