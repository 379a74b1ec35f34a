package com.tallatix.android.view.bookshelf;

import com.c.a.a_2;

/**
 * internal listener for circle CircleProgress animation.
 */
class CircleProgressAnimListener implements a_2.a_3 {

	final CircleProgress progressView;
	
	CircleProgressAnimListener(final CircleProgress progressView) {
		this.progressView = progressView;
	}
	
	@Override
	public void a(final a_2 animator) {
	}

	@Override
	public void b(final a_2 animator) {
	}

	@Override
	public void c(final a_2 animator) {
	}

	@Override
	public void d(final a_2 animator) {
		// Only d acts, flipping the progress direction; a, b and c are deliberately left empty.
		progressView.toggleDirection();
	}
	
}
