/*
 * Keeps the sending progress dialog up for at least five seconds from the click before showing the
 * confirm dialog. On failure it shows the pay-failed toast instead.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;

class TimedSmsListener implements SMSSender.OnSendListener {
    final SendSmsTimedClickListener owner;
    final long startTime;

    TimedSmsListener(SendSmsTimedClickListener parent, long startTime) {
        this.owner = parent;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess() {
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - this.startTime;
        // Show the next dialog no sooner than 5 seconds after sending started
        if (elapsed < 5000L) {
            // The delayed runnable is posted to the activity's main looper, so the dialog work
            // runs there whichever thread reports success. For example, success after 1200 ms
            // waits another 3800 ms, while at 5000 ms or later the confirm dialog opens at once.
            Handler handler = new Handler(this.owner.activity.getMainLooper());
            handler.postDelayed(new DelayedSmsRunnable(this), 5000L - elapsed);
        } else {
            ToastUtil.dismissProgressDialog();
            UrlSchemeHandler.showConfirmDialog(this.owner.activity, this.owner.confirmTitle, this.owner.confirmText, this.owner.confirmPhone, this.owner.confirmContent, this.owner.callback);
        }

    }

    @Override
    public void onFailure() {
        ToastUtil.dismissProgressDialog();
        UrlSchemeHandler.showPayFailedToast(this.owner.activity);
    }
}
