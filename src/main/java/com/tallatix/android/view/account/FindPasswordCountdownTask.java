/*
 * Runs on the Timer's thread and lowers the activity's countdown by one per run. It then asks the
 * handler to update the button, so the UI work happens on the handler's thread.
 */
package com.tallatix.android.view.account;

import java.util.TimerTask;

class FindPasswordCountdownTask extends TimerTask {
    final FindPasswordActivity activity;

    FindPasswordCountdownTask(FindPasswordActivity paramFindPasswordActivity) {
        this.activity = paramFindPasswordActivity;
    }

    @Override
    public void run() {
        this.activity.countdown -= 1;
        // Starting from 2, one run leaves 1 and sends 1001; the next leaves 0 and sends 1002,
        // which ends the countdown.
        if (this.activity.countdown > 0) {
            this.activity.handler.sendEmptyMessage(1001);
            return;
        }
        this.activity.handler.sendEmptyMessage(1002);
    }
}
