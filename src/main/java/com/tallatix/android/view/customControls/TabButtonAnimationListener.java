/*
 * When a tab button's animation ends, shows the image for its current checked state, preferring a
 * resource id over a drawable. For a checked button, it then starts checkAnimation.
 */
package com.tallatix.android.view.customControls;

import android.view.animation.Animation;

class TabButtonAnimationListener implements Animation.AnimationListener
{
	final TabButton	button;

	TabButtonAnimationListener(TabButton tabButton)
	{
		this.button = tabButton;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (button.checked)
		{
			// -1 means no resource id; if neither a resource id nor a drawable is set, the image
			// is left as it was.
			if (button.checkedImageResId != -1)
			{
				button.setImageResource(button.checkedImageResId);
			}
			else if (button.checkedDrawable != null)
			{
				button.setImageDrawable(button.checkedDrawable);
			}
			// Runs whether or not an image was set, so a checked button always plays
			// checkAnimation next.
			button.startAnimation(button.checkAnimation);
		}
		else
		{
			if (button.normalImageResId != -1)
			{
				button.setImageResource(button.normalImageResId);
			}
			else if (button.normalDrawable != null)
			{
				button.setImageDrawable(button.normalDrawable);
			}
		}
	}
}
