/*
 * Reports a finished share: an activity type string and an int task_id, both sent as request
 * fields. The reply arrives in the inherited code and message.
 */
package com.tallatix.android.model.json;

/**
 * 分享完成上报
 */
public class ShareFinish extends BaseBeen {

    private String activity_type;
    private int task_id;

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}
