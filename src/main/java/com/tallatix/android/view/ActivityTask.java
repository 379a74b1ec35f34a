/*
 * Runnable that, when run, asks the given main activity's updater to perform its update.
 */
package com.tallatix.android.view;

class ActivityTask implements Runnable
{
    ActivityTask(TDMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.updater.update();
    }

    final TDMainActivity activity;
}
