/*
 * Timing state for a handler-driven animation clock. start records the start time, calls
 * onScrollStart and schedules the first FrameTickRunnable 10 ms later; the runnable then reads and
 * updates these fields directly. A second start is ignored while running is true. Handler() binds
 * to the Looper of the constructing thread, so that thread must have one.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.os.Handler;
import android.os.SystemClock;

import com.tallatix.android.view.customControls.ScrollListener;

/**
 * Scroll ticker.
 */
class FrameTicker{
    static final int FRAME_INTERVAL_MS = 10;  //frame interval
    private static final int DEFAULT_DURATION = 100;

    long startTime;
    int duration;
    Handler handler;
    boolean running;
	boolean ended = false;
	Runnable tickRunnable;
	ScrollListener callback;

    public FrameTicker(int duration, ScrollListener callback) {
    	tickRunnable = new FrameTickRunnable(this);
        this.duration = duration;
        this.callback = callback;
        handler = new Handler();
    }

    public void start() {
        if (!running) {
        	ended = false;
            startTime = SystemClock.uptimeMillis();
            running = true;
            callback.onScrollStart();
            long nextFrame = SystemClock.uptimeMillis() + FRAME_INTERVAL_MS;
            handler.postAtTime(tickRunnable, nextFrame);
        }
    }
}
