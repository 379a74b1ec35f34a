/*
 * Drives a view's height from an animator's integer values and requests layout on each frame. When
 * the owning layout has an expand listener, it also reports the expand progress.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

/**
 * Animator应用高度的动画.
 */
class ExpandAnimatorUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{
	final ExtendedLayout	layout;
	final View				view;
	final int				direction;

	ExpandAnimatorUpdateListener(ExtendedLayout layout, View button, int direction)
	{
		this.layout = layout;
		this.view = button;
		this.direction = direction;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation)
	{
		// 获取当前的view状态
		android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		// The animator must produce Integer values; any other type makes this cast throw.
		int animatedValue = (Integer) animation.getAnimatedValue();
		// 按照动画，动态应用高度值
		layoutParams.height = animatedValue;
		view.requestLayout();

		if (layout.expandListener != null)
		{
			// Direction 0 reverses the fraction, so 0.25 is reported as 0.75; any other direction
			// passes the fraction through.
			float expandFraction = direction == 0 ? 1 - animation.getAnimatedFraction() : animation.getAnimatedFraction();
			layout.expandListener.onExpandProgress(expandFraction);
		}
	}
}
