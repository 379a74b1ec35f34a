/*
 * Runs when the sliding menu closes. It restores the content layout to scale 1.0 and marks the
 * menu fragment closed. It clears menu-showing on the second or third tab, refreshes state when
 * the shelf has an update and shows the home menu on the first tab.
 */
package com.tallatix.android.view;

import com.nineoldandroids.view.ViewHelper;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

class MenuClosedListener
    implements SlidingMenu.OnClosedListener
{
    MenuClosedListener(TDMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClosed()
    {
        ViewHelper.setScaleX(activity.contentLayout, 1.0F);
        ViewHelper.setScaleY(activity.contentLayout, 1.0F);
        activity.menuFragment.setOpened(false);
        if(activity.mainPager.isSecondTab() || activity.mainPager.isThirdTab())
            activity.setMenuShowing(false);
        if(activity.shelfView.hasUpdate())
            activity.refreshState(true);
        if(activity.mainPager.isFirstTab())
            activity.homeView.showMenu();
    }

    final TDMainActivity activity;
}
