/*
 * Receives the task-tag request result for TaskActivity. On success it copies the tab to show and
 * the unfinished-task tabs onto the activity and then builds the tabs; on failure it switches the
 * loading view to its failed state.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.net.api.ApiCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskTagResult;

class TaskTagCallback extends ApiCallback<TaskTagResult> {
    private final TaskActivity activity;

    TaskTagCallback(TaskActivity activity) {
        this.activity = activity;
    }

    @Override public void onSuccess(RetrofitResult<TaskTagResult> result) {
        TaskTagResult data = result.getData();
        activity.showTab = data.getShowTab();
        activity.noFinishTaskTabs = data.getNoFinishTaskTabs();
        activity.initTabs();
    }

    @Override public void onFailure(Throwable t, retrofit2.Response<RetrofitResult<TaskTagResult>> response) {
        activity.loadingView.showLoadFailed();
    }

    @Override public void onStart() {
        super.onStart();
    }
}
