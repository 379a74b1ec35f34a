/*
 * Response to a login or registration: a status in ResponseInfo and the user's account data.
 * userInfo stays null unless set, so callers read the status before relying on it.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 登录、注册的响应
 */
public class RegisterLoginInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseInfo responseInfo;
    private UserInfo userInfo;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
