/*
 * Runnable that closes the given guide page activity by calling finish() when run.
 */
package com.tallatix.android.view;

class GuideFinishRunnable implements Runnable
{
    GuideFinishRunnable(GuidePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.finish();
    }

    final GuidePageActivity activity;
}
