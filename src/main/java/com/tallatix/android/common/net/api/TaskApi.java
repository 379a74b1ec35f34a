package com.tallatix.android.common.net.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.TaskData;

import f.b_2;
import f.b.f_2;
import f.b.t;

public interface TaskApi {

    @f_2(a = "/ci/user/task/getTaskList")
    b_2<RetrofitResult<TaskData>> getTaskList(@t(a = "taskid") String taskids, @t(a = "tasktype") int taskType);

    @f_2(a = "/ci/user/task/add")
    b_2<RetrofitResult<TaskGet>> addTask(@t(a = "taskid") String taskid, @t(a = "responseDataType") String responseDataType);

}
