package com.tallatix.android.view.bookshelf;

import android.view.View;

import com.c.a.a_2;
import com.c.a.c_2;

class BottomSheetShowListener extends c_2 {
	
	final BottomSheetLayout sheet;

	BottomSheetShowListener(final BottomSheetLayout sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public void a(final a_2 animation) {
		// The parent becomes visible only here, in a; b and c just clear the flag and never hide
		// the sheet.
		sheet.parentView.setVisibility(View.VISIBLE);
		sheet.animating = true;
	}
	
	@Override
	public void b(final a_2 animation) {
		sheet.animating = false;
	}
	
	@Override
	public void c(final a_2 animation) {
		sheet.animating = false;
	}
	
}
