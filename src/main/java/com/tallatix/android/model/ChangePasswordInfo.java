/*
 * Serializable response holding only a ResponseInfo, null until set; the outcome of the change is
 * read from it.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 修改密码的响应
 */
public class ChangePasswordInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseInfo responseInfo;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }
}
