/*
 * Handles the task list response requested by DailyTaskFragment.requestData: usable data replaces
 * the fragment's tasks and redraws the list, while null data or a failed call shows the failure
 * view.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.net.http.ApiCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskData;

class TaskListCallback extends ApiCallback<TaskData> {
    final DailyTaskFragment fragment;

    TaskListCallback(DailyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData> result) {
        TaskData taskResult = result.getData();
        if (taskResult != null) {
            // Cleared and refilled in place so the adapter keeps reading the same list; the red
            // dot of tab 1 then follows whether the first task can be claimed.
            fragment.tasks.clear();
            fragment.tasks.addAll(taskResult.getUserDateTasksList());
            fragment.adapter.notifyDataSetChanged();
            fragment.dataLoaded = true;
            fragment.setTabRedDot(1, fragment.hasUnclaimedFirstTask());
        } else {
            fragment.loadFailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Throwable error, retrofit2.Response<RetrofitResult<TaskData>> response) {
        fragment.loadFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        // Hides the loading spinner whatever the outcome.
        fragment.loadingView.setVisibility(View.GONE);
    }
}
