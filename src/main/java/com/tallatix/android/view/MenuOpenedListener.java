/*
 * Runs when the sliding menu opens. It passes 4 to setBottomBarVisibility and marks the menu
 * fragment opened and due for refresh. It records Myspace_click in both trackers, sets
 * menu-showing and hides the home view's menu.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

class MenuOpenedListener
    implements SlidingMenu.OnOpenedListener
{
    MenuOpenedListener(TDMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onOpened()
    {
        activity.setBottomBarVisibility(4);
        activity.menuFragment.setOpened(true);
        activity.menuFragment.setNeedRefresh(true);
        MobclickAgent.onEvent(ApplicationData.mInstance, "Myspace_click");
        EventTracker.INSTANCE.trackEvent("Myspace_click", false);
        activity.setMenuShowing(true);
        activity.homeView.hideMenu();
    }

    final TDMainActivity activity;
}
