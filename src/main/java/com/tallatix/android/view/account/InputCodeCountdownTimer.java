package com.tallatix.android.view.account;

import android.os.CountDownTimer;

class InputCodeCountdownTimer extends CountDownTimer {
    final InputCodeActivity activity;

    InputCodeCountdownTimer(InputCodeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows the whole seconds that remain, rounded up: 59,500 ms left gives 60. The button stays
        // disabled during the count.
        this.activity.codeButton.setText((int) ((millisUntilFinished + 999L) / 1000L) + "秒后再试");
        this.activity.codeButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Re-enables the button and restores its label once time is up.
        this.activity.countDownTimer.cancel();
        this.activity.codeButton.setEnabled(true);
        this.activity.codeButton.setText("获取验证码");
    }
}
