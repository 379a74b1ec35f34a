package com.tallatix.android.view.bookshelf;

import com.c.a.af;

class CircleProgressUpdateListener implements af.b_2 {

	final CircleProgress progressView;
	
	CircleProgressUpdateListener(final CircleProgress progressView) {
		this.progressView = progressView;
	}
	
	@Override
	public void a(final af animation) {
		// The animation is cleared only when s() returns a multiple of 10, e.g. 0, 10, 20.
		if (animation.s() % 10 == 0) {
			progressView.clearAnimation();
		}
	}
	
}
