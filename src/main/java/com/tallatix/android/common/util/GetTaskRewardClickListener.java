/*
 * Starts a reward claim for one task when its button is clicked: it logs an analytics event for
 * two task ids, marks itself busy, switches the button to a loading state and sends a TaskGet
 * request whose result goes to TaskRewardCallBack. The callback reads and writes this listener's
 * views and its requesting flag directly, so the two classes share that state. requesting blocks
 * repeat clicks until the callback clears it, which it does only when no TaskGet comes back.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.view.dialog.BaseDialog;
import com.umeng.analytics.MobclickAgent;
import com.tallatix.android.common.statistics.EventTracker;

@NBSInstrumented
final class GetTaskRewardClickListener implements View.OnClickListener {
    final String taskId;
    final TextView buttonText;
    final ProgressBar progressBar;
    final View loadingView;
    final View resultView;
    final TextView resultText;
    final BaseDialog dialog;
    final Activity activity;
    final String taskTitle;
    /**
     * False at construction and set true before the request; only TaskRewardCallBack's failure
     * path resets it, so after any server answer further clicks do nothing.
     */
    boolean requesting;

    GetTaskRewardClickListener(String taskId, TextView buttonText,
                               ProgressBar progressBar, View loadingView, View resultView,
                               TextView resultText, BaseDialog dialog, Activity activity, String taskTitle) {
        this.taskId = taskId;
        this.buttonText = buttonText;
        this.progressBar = progressBar;
        this.loadingView = loadingView;
        this.resultView = resultView;
        this.resultText = resultText;
        this.dialog = dialog;
        this.activity = activity;
        this.taskTitle = taskTitle;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (requesting == true) {
            // The early return still calls onClickEventExit, so each enter has its matching exit.
            NBSEventTraceEngine.onClickEventExit();
            return;
        } else {
            // taskId must be a decimal integer string: Integer.valueOf throws
            // NumberFormatException for null or text such as "a3". Ids 3 and 6 log their own
            // events, others log none.
            switch (Integer.valueOf(taskId)) {
                case 3:
                    MobclickAgent.onEvent(ApplicationData.instance, "FristCharge_RewardDialog_GetRewards");
                    EventTracker.INSTANCE.trackEvent("FristCharge_RewardDialog_GetRewards", false);
                    break;
                case 6:
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_Reading30M_GetRewards");
                    EventTracker.INSTANCE.trackEvent("reader_Reading30M_GetRewards", false);
                    break;
                default:
                    break;
            }
            requesting = true;
            buttonText.setText("领取中...");
            progressBar.setVisibility(View.VISIBLE);
            TaskGet taskGet = new TaskGet();
            taskGet.setTaskId(taskId);
            BookRepository repo = new BookRepository();
            repo.request(new TaskRewardCallBack(this), taskGet, activity, "正在领取", false, true, false, true, true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
