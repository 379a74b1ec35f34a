/*
 * A Scroller whose scrolls always last the stored duration, 1500 ms unless setDuration changed it,
 * whatever duration the caller passes.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 用Scroller去实现滑动, Scroller获得当次滑动应该到达的位置
 */
public class FixedDurationScroller2 extends Scroller
{

	/**
	 * A change applies only to scrolls started afterwards, because the value is handed to Scroller
	 * at startScroll time.
	 */
	private int	duration	= 1500;

	public FixedDurationScroller2(Context context)
	{
		super(context);
	}

	public FixedDurationScroller2(Context context, Interpolator interpolator)
	{
		super(context, interpolator);
	}

	/**
	 * 改变滑动的时间，默认是1500
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration)
	{
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy)
	{
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/**
	 * 设置新的滑动时间
	 */
	public void setDuration(int time)
	{
		// There is no range check; the value goes straight into the next startScroll call.
		duration = time;
	}

	/**
	 * 获取滑动所用的时间
	 */
	public int getFixedDuration()
	{
		return duration;
	}
}
