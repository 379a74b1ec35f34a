package com.tallatix.android.common.util;

/**
 * The signed-in user as the task list sees it.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The task list's "taskid" parameter: ids of the tasks to list, "" for all of the day's tasks. */
    public String getTaskId() {
        return "";
    }
}
