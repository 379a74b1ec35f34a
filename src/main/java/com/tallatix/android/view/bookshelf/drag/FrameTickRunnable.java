/*
 * One frame step of a FrameTicker. It turns elapsed time over duration into progress clamped to
 * 0..1, passes it to the listener, and reposts itself at the next 10 ms boundary. Once the
 * duration is passed it marks the ticker ended and posts one final run, which sends onScroll with
 * lastUpdate true.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.os.SystemClock;

class FrameTickRunnable implements  Runnable{
 
	final FrameTicker ticker;
	
	FrameTickRunnable(FrameTicker ticker){
		this.ticker = ticker;
	}
	
	
	
	@Override
	public void run() {
		long startTime = ticker.startTime;
		long now = SystemClock.uptimeMillis();
		long elapsedTime = now - startTime;
		int duration = ticker.duration;
		float passedPercent = (float) elapsedTime / duration;
		// Example: duration 200 and 230 ms elapsed give 1.15, which is clamped to 1.
		passedPercent = Math.max(Math.min(passedPercent, 1), 0);
		if (!ticker.ended) {
			ticker.callback.onScroll(passedPercent, false);

			// next 10 ms frame boundary
			long nextFrame = startTime + ((int) (elapsedTime / FrameTicker.FRAME_INTERVAL_MS) + 1) * FrameTicker.FRAME_INTERVAL_MS;
			if (elapsedTime <= duration) {
				ticker.handler.postAtTime(this, nextFrame);
			} else if (!ticker.ended) {
				ticker.ended = true;
				ticker.handler.postAtTime(this, nextFrame);
			}

			if (elapsedTime > duration) {
				ticker.callback.onScrollDelay(nextFrame);
				ticker.running = false;
			}
		} else{
			ticker.callback.onScroll(passedPercent, true);
		}
	}
}
