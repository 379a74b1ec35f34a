package com.tallatix.android.common.statistics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tallatix.android.common.net.ApiRequestClient;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.UserInfo;

/**
 * The signed-in account. UserInfo is kept as JSON in the preferences so it survives a restart;
 * getUserInfo() never returns null (an empty UserInfo before any login).
 */
public class UserSession {

    private static final String PREF_USER = "user_session_info";

    private UserInfo userInfo;
    private boolean needRefresh;

    public UserSession() {
        String json = PrefUtil.getString(PREF_USER);
        if (!TextUtils.isEmpty(json)) {
            try {
                userInfo = new Gson().fromJson(json, UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getUser() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo == null ? new UserInfo() : userInfo;
        save();
    }

    public String getSessionId() {
        return ApiRequestClient.getSessionId();
    }

    /** True for a real account; the device's guest account is not logged in. */
    public boolean isLogin() {
        return userInfo.isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void setLoggedIn(boolean loggedIn) {
        userInfo.setLogin(loggedIn);
        save();
    }

    /** Marks the user's profile on screen as out of date. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    private void save() {
        PrefUtil.putString(PREF_USER, new Gson().toJson(userInfo));
    }
}
