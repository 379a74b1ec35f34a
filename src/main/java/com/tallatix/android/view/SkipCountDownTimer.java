/*
 * Loading-screen countdown that writes a fixed label plus the whole seconds left into skipText on
 * each tick, and calls skip() when it ends.
 */
package com.tallatix.android.view;

import android.os.CountDownTimer;

class SkipCountDownTimer extends CountDownTimer
{

    SkipCountDownTimer(LoadingActivity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        activity.skip();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division truncates, e.g. 2999 ms left shows 2.
        activity.skipText.setText((new StringBuilder()).append("\u8DF3\u8FC7  ").append((int)(millisUntilFinished / 1000L)).toString());
    }

    final LoadingActivity activity;
}
