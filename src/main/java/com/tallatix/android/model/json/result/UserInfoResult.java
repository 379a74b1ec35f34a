/*
 * Serializable so it can be saved as the local copy. The fixed serialVersionUID lets a saved copy
 * still load after changes that keep the fields compatible.
 */
package com.tallatix.android.model.json.result;

import java.io.Serializable;

/**
 * 个人中心的用户信息，也作为本地缓存（UserInfoLayout_USER_INFO）保存
 */
public class UserInfoResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean login;

    /**
     * A public, mutable field that is read and written directly without accessors; it is null
     * unless filled.
     */
    public UserMap userMap;
    private String userImage;
    private String nickName;

    public String getUserImage() {
        return userImage;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * 用户的等级和余额
     */
    public static class UserMap implements Serializable {

        private static final long serialVersionUID = 1L;

        public int growUpLev;
        public int score;
        public int tadou;
        public int taquan;
    }
}
