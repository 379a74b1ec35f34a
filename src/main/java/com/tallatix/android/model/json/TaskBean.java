/*
 * Task request that carries taskId as a String, unlike the int task_id used by RankGrowthReward.
 */
package com.tallatix.android.model.json;

/**
 * 任务请求
 */
public class TaskBean extends BaseBeen {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
