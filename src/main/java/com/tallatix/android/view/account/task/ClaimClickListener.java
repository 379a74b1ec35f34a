/*
 * Starts a reward claim when the claim button of a status-0 task is tapped. After two guards it
 * swaps the button for a spinner, marks the task in progress and sends the task id and response
 * type, as strings, through TaskApi.addTask. ClaimCallback then reads this listener's holder,
 * task, position and row view to finish the claim.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.net.http.RequestBuilder;
import com.tallatix.android.common.net.api.TaskApi;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.task.DailyTaskFragment.TaskViewHolder;

@NBSInstrumented
class ClaimClickListener implements View.OnClickListener {
    final TaskViewHolder holder;
    final TaskData.Task task;
    final int position;
    final View itemView;

    ClaimClickListener(TaskViewHolder holder, TaskData.Task task, int position, View itemView) {
        this.holder = holder;
        this.task = task;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Each early return calls the trace exit hook so every enter stays paired. A tap is
        // dropped while the fragment's loading flag is set or within 500 ms of the last accepted
        // tap.
        if (holder.fragment.loading) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (holder.fragment.isClickThrottled()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        ToastUtil.reportTaskEvent(task.getId(), 2);
        // INVISIBLE rather than GONE keeps the button's space in the layout while the spinner
        // shows; the progress flag keeps that state if the row is rebound.
        holder.goButton.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        task.setProgress(true);

        TaskGet taskGet = new TaskGet();
        taskGet.setTaskId("" + task.getId());
        taskGet.setResponseDataType("" + task.getResponseDataType());

        new RequestBuilder()
            .withParams(taskGet)
            .create(TaskApi.class)
            .addTask(taskGet.getTaskId(), taskGet.getResponseDataType())
            .enqueue(new ClaimCallback(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
