/*
 * Scroller whose scrolls always run for the duration held in its own field, whatever the caller
 * asks for. The three constructors only pass their arguments through to Scroller.
 */
package com.tallatix.android.view.customControls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    private int duration = 800;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public FixedDurationScroller(Context context, Interpolator interpolator,
                                 boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The caller's duration is ignored and the field is used instead, in milliseconds as Scroller
     * counts them, so a request for 250 still runs for 800.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
