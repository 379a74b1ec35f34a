/*
 * Marks a bottom sheet as animating while its show animation runs, and makes the sheet's parent
 * visible as soon as that animation starts.
 */
package com.tallatix.android.view.bookshelf;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class BottomSheetShowListener extends AnimatorListenerAdapter {
	
	final BottomSheetLayout sheet;

	BottomSheetShowListener(final BottomSheetLayout sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public void onAnimationStart(final Animator animation) {
		sheet.parentView.setVisibility(View.VISIBLE);
		sheet.animating = true;
	}
	
	@Override
	public void onAnimationEnd(final Animator animation) {
		sheet.animating = false;
	}
	
	@Override
	public void onAnimationCancel(final Animator animation) {
		// Cancel clears the flag as well, the same as a normal end.
		sheet.animating = false;
	}
	
}
