/*
 * Retrofit GET calls under /ci/user/task, each returning a RetrofitResult: the task list filtered
 * by task ids and task type, the list of task tabs, and adding a task by its id.
 */
package com.tallatix.android.common.net.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.model.json.result.TaskTagResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TaskApi {

    @GET("/ci/user/task/getTaskList")
    Call<RetrofitResult<TaskData>> getTaskList(@Query("taskid") String taskids, @Query("tasktype") int taskType);

    @GET("/ci/user/task/getTaskTabs")
    Call<RetrofitResult<TaskTagResult>> getTaskTabs();

    @GET("/ci/user/task/add")
    Call<RetrofitResult<TaskGet>> addTask(@Query("taskid") String taskid, @Query("responseDataType") String responseDataType);

}
