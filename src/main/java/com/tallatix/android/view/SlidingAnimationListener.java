package com.tallatix.android.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.tallatix.android.view.customControls.slidingLayer.CustomViewAbove;

class SlidingAnimationListener
    implements CustomViewAbove.OnScrollListener
{
    SlidingAnimationListener(TDMainActivity activity, View contentView)
    {
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public void onScroll(float offset)
    {
        activity.menuView.setScrollOffset(offset);
        // openFraction is offset over menuOffset. For example, offset at half of menuOffset gives 0.5.
        float openFraction = offset / TDMainActivity.menuOffset;
        ViewHelper.setAlpha(contentView, 0.03F * openFraction);
        // Scale the content from 1.0 down to 0.75 while the menu opens
        float contentScale = 0.75F + 0.25F * (1.0F - openFraction);
        // Pivot at the left edge and 55% of the height, so the content shrinks toward the left.
        ViewHelper.setPivotX(activity.contentLayout, 0.0F);
        ViewHelper.setPivotY(activity.contentLayout, (float)activity.contentLayout.getHeight() * 0.55F);
        ViewHelper.setScaleX(activity.contentLayout, contentScale);
        ViewHelper.setScaleY(activity.contentLayout, contentScale);
        ViewHelper.setAlpha(activity.mainPager, contentScale);
        // The mask fades out as openFraction grows.
        ViewHelper.setAlpha(activity.maskView, 1.0F - openFraction);
        activity.homeView.setMenuAlpha(openFraction);
    }

    final TDMainActivity activity;
    final View contentView;
}
