/*
 * Claims a task reward by sending one int task_id; the result arrives in the inherited code and
 * message.
 */
package com.tallatix.android.model.json;

/**
 * 领取任务奖励（如每日登录、加入书架）
 */
public class RankGrowthReward extends BaseBeen {

    private int task_id;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}
