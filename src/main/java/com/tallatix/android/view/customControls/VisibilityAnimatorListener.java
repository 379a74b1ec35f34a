/*
 * Keeps a view's visibility in step with an expand or collapse animator on the owning layout. The
 * view is made visible when the animation starts. At the end, mode 0 hides the view and marks the
 * layout collapsed; any other mode restores the stored height and weight.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

/**
 * Animator应用visibility的动画，为了适配 default view visibility=gone
 */
class VisibilityAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener
{
	final ExtendedLayout					layout;
	final View								view;
	final int								mode;
	final ExtendedLayout.LayoutParams	params;

	VisibilityAnimatorListener(ExtendedLayout layout, View view, int mode,
			ExtendedLayout.LayoutParams params)
	{
		this.layout = layout;
		this.view = view;
		this.mode = mode;
		this.params = params;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
	{
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
	{
		if (mode == 0)
		{
			// 放一个标志
			layout.collapsed = true;
			view.setVisibility(View.GONE);
		}
		else
		{
			// Puts the layout params back to their saved values, so later layout passes stop using
			// the animated height.
			params.height = params.originalHeight; // 再改成原来高度
			params.weight = params.originalWeight;
		}
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation)
	{}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation)
	{}
}
