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
    public void onScroll(float f)
    {
        activity.menuView.setScrollOffset(f);
        // f1 is f over menuOffset. For example, f at half of menuOffset gives 0.5.
        float f1 = f / TDMainActivity.menuOffset;
        ViewHelper.setAlpha(contentView, 0.03F * f1);
        // Scale the content from 1.0 down to 0.75 while the menu opens
        float f2 = 0.75F + 0.25F * (1.0F - f1);
        // Pivot at the left edge and 55% of the height, so the content shrinks toward the left.
        ViewHelper.setPivotX(activity.contentLayout, 0.0F);
        ViewHelper.setPivotY(activity.contentLayout, (float)activity.contentLayout.getHeight() * 0.55F);
        ViewHelper.setScaleX(activity.contentLayout, f2);
        ViewHelper.setScaleY(activity.contentLayout, f2);
        ViewHelper.setAlpha(activity.mainPager, f2);
        // The mask fades out as f1 grows.
        ViewHelper.setAlpha(activity.maskView, 1.0F - f1);
        activity.homeView.setMenuAlpha(f1);
    }

    final TDMainActivity activity;
    final View contentView;
}
