package com.tallatix.android.view.bookshelf;

import com.c.a.a_2;
import com.c.a.c_2;

class BottomSheetStateListener extends c_2 {

	final BottomSheetLayout sheet;
	
	BottomSheetStateListener(final BottomSheetLayout sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public void c(final a_2 animation) {
		super.c(animation);
		// Callbacks b and c run the same reset, so whichever one fires leaves the sheet hidden and
		// not animating.
		sheet.animating = false;
		sheet.hideImmediately();
	}

	@Override
	public void b(final a_2 animation) {
		super.b(animation);
		sheet.animating = false;
		sheet.hideImmediately();
	}

	@Override
	public void a(final a_2 animation) {
		super.a(animation);
		sheet.animating = true;
	}
	
}
