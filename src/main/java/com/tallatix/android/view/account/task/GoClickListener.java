/*
 * Handles the go button of a status-1 task that has a url: each click reports the task event with
 * kind 1 and passes the task's url to AppDialogHelper.createActivityMessage.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.task.DailyTaskFragment.TaskViewHolder;

@NBSInstrumented
class GoClickListener implements View.OnClickListener {
    final TaskViewHolder holder;
    final TaskData.Task task;

    GoClickListener(TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ToastUtil.reportTaskEvent(this.task.getId(), 1);
        // The cast requires the fragment's activity to be a BaseActivity; any other activity
        // throws ClassCastException here.
        AppDialogHelper.createActivityMessage((BaseActivity) holder.fragment.activity, this.task.getUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
