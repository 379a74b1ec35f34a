/*
 * Claims a task reward by sending taskId and responseDataType, and receives tadou, score and
 * growth amounts in Data. The three amounts are ints that default to 0, so a field missing from
 * the response reads as zero rather than failing. Data itself is null until a response is parsed.
 */
package com.tallatix.android.model.json;

/**
 * 领取任务奖励的请求与响应
 */
public class TaskGet extends BaseBeen {

    private String taskId;
    private String responseDataType;
    private Data data;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getResponseDataType() {
        return responseDataType;
    }

    public void setResponseDataType(String responseDataType) {
        this.responseDataType = responseDataType;
    }

    public Data getData() {
        return data;
    }

    /**
     * 获得的塔豆、积分、成长值
     */
    public static class Data {

        private int tadou;
        private int score;
        private int growth;

        public int getTadou() {
            return tadou;
        }

        public int getScore() {
            return score;
        }

        public int getGrowth() {
            return growth;
        }
    }
}
