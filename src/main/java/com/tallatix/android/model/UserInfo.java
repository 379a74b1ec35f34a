/*
 * Current user's account data: username, password, nickname, session id and a login flag. The flag
 * is stored on its own and is not derived from sessionId or any other field. Code that logs in or
 * out therefore updates each value it relies on.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 当前用户的账号信息
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    /**
     * Starts as an empty string rather than null, so getPassword returns a non-null value until
     * setPassword(null) is called. The other strings start null.
     */
    private String password = "";
    private String nickname;
    private String sessionId;
    private boolean login;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
