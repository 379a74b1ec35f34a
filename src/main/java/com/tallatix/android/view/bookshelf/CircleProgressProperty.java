package com.tallatix.android.view.bookshelf;

import com.nineoldandroids.util.Property;

class CircleProgressProperty extends Property<CircleProgress, Float> {
	final CircleProgress progressView;
	
	/**
	 * Constructs a new property with a given {@code type} and {@code name}.
	 */
	CircleProgressProperty(final CircleProgress progressView,final Class<Float> type, final String name) {
		super(type, name);
		this.progressView = progressView;
	}

	@Override
	public Float get(final CircleProgress object) {
		// Reads and writes go through the CircleProgress passed into each call, not through the
		// stored progressView field.
		return object.getSweepAngle();
	}

	@Override
	public void set(final CircleProgress object, final Float value) {
		object.setSweepAngle(value);
	}
	
}
