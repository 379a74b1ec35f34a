/*
 * Handles the go button that DailyTaskFragment gives task 15: each click reports the task event
 * with kind 1 and opens CheckInActivity from the fragment's activity, between the trace enter and
 * exit hooks.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.task.DailyTaskFragment.TaskViewHolder;

@NBSInstrumented
class CheckInClickListener implements View.OnClickListener {
    final TaskViewHolder holder;
    final TaskData.Task task;

    CheckInClickListener(TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Kind 1 is the value every go-style button reports; only the claim button reports kind 2.
        ToastUtil.reportTaskEvent(this.task.getId(), 1);
        holder.fragment.activity.startActivity(new Intent(holder.fragment.activity, CheckInActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
