package com.tallatix.android.view.bookshelf;

import com.c.b.d_2;

class CircleProgressProperty extends d_2<CircleProgress, Float> {
	final CircleProgress progressView;
	
	/**
	 * Constructs a new property with a given {@code type} and {@code name}.
	 */
	CircleProgressProperty(final CircleProgress progressView,final Class<Float> type, final String name) {
		super(type, name);
		this.progressView = progressView;
	}

	@Override
	public Float a(final CircleProgress object) {
		// Reads and writes go through the CircleProgress passed into each call, not through the
		// stored progressView field.
		return object.getSweepAngle();
	}

	@Override
	public void a(final CircleProgress object, final Float value) {
		object.setSweepAngle(value);
	}
	
}
