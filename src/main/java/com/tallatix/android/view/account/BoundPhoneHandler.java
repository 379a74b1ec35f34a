/*
 * Drives the activity's verification-code button from two message codes: 1001 refreshes the
 * countdown label and 1002 ends the countdown and restores the button. It runs on the thread whose
 * looper was current when the handler was built.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

import com.tallatix.mmshuwu.R;

class BoundPhoneHandler extends Handler {
    final BoundPhoneActivity activity;

    BoundPhoneHandler(BoundPhoneActivity paramBoundPhoneActivity) {
        this.activity = paramBoundPhoneActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                break;
            case 1002:
                // Cancels and drops the timer before resetting, so that timer schedules no further
                // ticks, then puts the counter back at 60 for the next request.
                if (this.activity.timer != null) {
                    this.activity.timer.cancel();
                    this.activity.timer = null;
                }
                this.activity.countdown = 60;
                this.activity.codeButton.setEnabled(true);
                this.activity.codeButton.setBackgroundResource(R.drawable.login_btn_bg);
                this.activity.codeButton.setText("获取验证码");
                this.activity.codeButton.invalidate();
                break;
            case 1001:
                // Shows the count as it stands when the message is handled; for example, a
                // countdown of 42 gives 重新获取(42).
                this.activity.codeButton.setText("重新获取(" + this.activity.countdown + ")");
                break;
        }
        super.handleMessage(paramMessage);
    }
}
