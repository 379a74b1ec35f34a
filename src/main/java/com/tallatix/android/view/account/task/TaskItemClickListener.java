/*
 * Opens the description dialog for its task when a task row is tapped, reaching the activity
 * through the adapter's enclosing fragment.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.task.DailyTaskFragment.TaskAdapter;

@NBSInstrumented
class TaskItemClickListener implements View.OnClickListener {
    final TaskAdapter adapter;
    final TaskData.Task task;

    TaskItemClickListener(TaskAdapter adapter, TaskData.Task task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        try {
            // The activity is cast to TaskActivity; a failed cast or any dialog error is printed
            // and swallowed, so the tap then does nothing.
            AppDialogHelper.createTaskDescDialog((TaskActivity) adapter.fragment.activity, task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
