/*
 * Tracks a bottom sheet's hide animation: the shared animating flag is set at start, and both end
 * and cancel clear it and hide the sheet at once.
 */
package com.tallatix.android.view.bookshelf;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class BottomSheetStateListener extends AnimatorListenerAdapter {

	final BottomSheetLayout sheet;
	
	BottomSheetStateListener(final BottomSheetLayout sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public void onAnimationCancel(final Animator animation) {
		super.onAnimationCancel(animation);
		sheet.animating = false;
		// A cancelled animation still hides the sheet, the same as a normal end.
		sheet.hideImmediately();
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		super.onAnimationEnd(animation);
		sheet.animating = false;
		sheet.hideImmediately();
	}

	@Override
	public void onAnimationStart(final Animator animation) {
		super.onAnimationStart(animation);
		sheet.animating = true;
	}
	
}
