package com.tallatix.android.common.util;

import com.tallatix.android.common.application.ApplicationData;

/**
 * The signed-in user as the task list sees it.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The task list's "taskid" parameter: the signed-in user's name ("" when nobody is). */
    public String getTaskId() {
        if (ApplicationData.instance.getUserSession() == null
                || ApplicationData.instance.getUserSession().getUserInfo() == null) {
            return "";
        }
        String username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
        return username == null ? "" : username;
    }
}
