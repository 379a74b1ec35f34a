/*
 * Broadcast receiver for the reader that puts every intent through three independent checks.
 * Battery extras update the shared batteryLevel, a connectivity change notifies the controller and
 * refreshes networkState, and each time tick refreshes the page and clock and adds reading time.
 */
package com.tallatix.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;

class ReaderStatusReceiver extends BroadcastReceiver {
    final BookActivity activity;

    ReaderStatusReceiver(BookActivity bookActivity) {
        super();
        activity = bookActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        // Both extras must be valid, and requiring scale above 0 rules out a division by zero. For
        // example, level 45 and scale 50 give 45*100/50 = 90.
        if (level >= 0 && scale > 0) {
            BookActivity.batteryLevel = (level * 100) / scale;
            if (activity.pageView != null) {
                activity.pageView.postInvalidate();
            }
        }
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (activity.readerController != null) {
                activity.readerController.onNetworkChanged();
            }
            activity.networkState = ToastUtil.getNetworkState();
        }
        if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
            try {
                // The page is not redrawn while pageView reports an animation. An exception here,
                // such as from a null pageView, is printed and the clock still updates.
                if (!activity.pageView.animating) {
                    activity.refreshPage(false);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            activity.updateClock();
            // Each tick is a minute read: today's reading time (s), which the task list reads; reaching
            // 30 minutes offers the reading reward.
            long read = ToastUtil.getTodayDate().equals(PrefUtil.getString(PrefUtil.buildKey("totalTimeDate"), ""))
                    ? PrefUtil.getLong(PrefUtil.buildKey("totalForDate"), 0L) : 0L;
            PrefUtil.putString(PrefUtil.buildKey("totalTimeDate"), ToastUtil.getTodayDate());
            PrefUtil.putLong(PrefUtil.buildKey("totalForDate"), read + 60);
            // Fires only on the tick that crosses the threshold, with read below it before and at
            // or above it after. A new date restarts read at 0, so the reward can come once per
            // day.
            if (read < AppConstants.CHECK_INTERVAL_S && read + 60 >= AppConstants.CHECK_INTERVAL_S) {
                AppDialogHelper.showReadBookReward(activity);
            }
        }
    }
}
