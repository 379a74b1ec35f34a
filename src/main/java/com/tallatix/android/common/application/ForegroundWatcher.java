/*
 * Polls every two seconds, on its own thread and without end, whether this process is in the
 * foreground, and turns the answer into transitions on ApplicationData's shared flags. A return to
 * the foreground, seen while isBackgrounded is true, clears isBackgrounded and for a user with a
 * username requests the rank growth reward at most once per day. A move to the background while
 * isForeground is set flushes the log buffer and reports a Background event, except the first
 * time. It then clears isForeground, so each transition is handled once.
 */
package com.tallatix.android.common.application;

import android.app.ActivityManager;
import android.content.Context;

import com.tallatix.android.common.net.ApiRequestClient;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.statistics.LogManager;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.RankGrowthReward;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

class ForegroundWatcher extends Thread {

    final ApplicationData application;

    ForegroundWatcher(ApplicationData application) {
        this.application = application;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // An interrupt only prints the stack trace, and polling goes on.
                sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            final ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            // Only this process's importance is checked; an empty list counts as being in the background.
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null && !processes.isEmpty()) {
                boolean onTop = false;
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == android.os.Process.myPid()
                            && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        onTop = true;
                    }
                }
                if (!onTop) {
                    application.isBackgrounded = true;
                } else {
                    // Starting from isForeground false and isBackgrounded true, the first
                    // foreground poll enters the block below; later foreground polls skip it until
                    // a background poll sets isBackgrounded again.
                    application.isForeground = true;

                    if (application.isForeground && application.isBackgrounded) {
                        application.isBackgrounded = false;

                        if (application.userSession != null) {
                            UserInfo localUser = application.userSession.getUserInfo();
                            if (localUser.getUsername() != null) {

                                //回到前台时领取排行成长奖励
                                String lastGetRankReward = PrefUtil.getString(localUser.getUsername() + "lastLoginGetRankReward");
                                String today = ToastUtil.getToday();
                                if (!today.equals(lastGetRankReward)) {
                                    RankGrowthReward rankGrowthReward = new RankGrowthReward();
                                    rankGrowthReward.setTask_id(7);

                                    ApiRequestClient streamTask = new ApiRequestClient();
                                    try {
                                        // The request runs synchronously on this watcher thread,
                                        // so the next poll waits until it returns.
                                        rankGrowthReward = (RankGrowthReward) streamTask.request(rankGrowthReward);
                                        if (rankGrowthReward != null && rankGrowthReward.getCode() == 100) {
                                            PrefUtil.putString(localUser.getUsername() + "lastLoginGetRankReward", today);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                application.isBackgrounded = true;
            }

            // True only after a poll saw the background while the earlier foreground visit is
            // still marked; clearing isForeground below stops the same transition from running
            // again.
            if (application.isForeground && application.isBackgrounded) {
                // The buffered log entries are written to the log file on every exit.
                LogManager.INSTANCE.flushLogBuffer();

                if (application.skipBackgroundEvent) {
                    application.skipBackgroundEvent = false;
                } else {
                    MobclickAgent.onEvent(ApplicationData.instance, "Background");
                    EventTracker.INSTANCE.onEvent("Background", true);
                }

                application.isForeground = false;
            }
        }
    }

}
