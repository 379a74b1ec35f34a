/*
 * Wraps the task list of a reply. Both the holder and each Task are Serializable, so a task can be
 * handed to another screen intact. Most Task fields are read-only reward and display data. Only
 * taskStatus and progress have setters, so these two are the state that can change locally; for
 * example, taskStatus can go from 0 (claimable) to 2 (claimed).
 */
package com.tallatix.android.model.json.result;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表
 */
public class TaskData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Task> userDateTasksList;

    public List<Task> getUserDateTasksList() {
        return userDateTasksList;
    }

    /**
     * 一个任务；taskStatus：0 可领取，1 未完成，2 已领取
     */
    public static class Task implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private String taskName;
        private String viceTitle;
        private String url;
        private String finishCondition;
        private int tadou;
        private int taquan;
        private int growth;
        private int score;
        private boolean monthCardTask;
        /**
         * The setter accepts any int; the three codes listed on Task are not enforced here.
         */
        private int taskStatus;
        private boolean progress;
        private int responseDataType;

        public int getId() {
            return id;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getViceTitle() {
            return viceTitle;
        }

        public String getUrl() {
            return url;
        }

        public String getFinishCondition() {
            return finishCondition;
        }

        public int getTadou() {
            return tadou;
        }

        public int getTaquan() {
            return taquan;
        }

        public int getGrowth() {
            return growth;
        }

        public int getScore() {
            return score;
        }

        public boolean isMonthCardTask() {
            return monthCardTask;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        /**
         * Named getProgress rather than isProgress, so callers must use this name even though the
         * field is a boolean.
         */
        public boolean getProgress() {
            return progress;
        }

        public void setProgress(boolean progress) {
            this.progress = progress;
        }

        public int getResponseDataType() {
            return responseDataType;
        }
    }
}
