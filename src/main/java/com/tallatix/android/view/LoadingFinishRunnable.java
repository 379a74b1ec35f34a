/*
 * Runnable that closes the given loading activity by calling finish() when it runs.
 */
package com.tallatix.android.view;

class LoadingFinishRunnable implements Runnable
{
    LoadingFinishRunnable(LoadingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.finish();
    }

    final LoadingActivity activity;
}
