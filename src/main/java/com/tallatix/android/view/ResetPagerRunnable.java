/*
 * Runnable that moves the main activity's pager back to its first page, index 0, when run.
 */
package com.tallatix.android.view;

class ResetPagerRunnable implements Runnable
{
    ResetPagerRunnable(TDMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.mainPager.setCurrentItem(0);
    }

    final TDMainActivity activity;
}
