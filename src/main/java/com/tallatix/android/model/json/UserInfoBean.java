/*
 * A read-only wrapper that holds the UserInfoResult payload under data, with a getter and no
 * setter.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.UserInfoResult;

/**
 * 个人中心用户信息的响应
 */
public class UserInfoBean extends BaseBeen {

    private UserInfoResult data;

    public UserInfoResult getData() {
        return data;
    }
}
