/*
 * Picture entry of the top promotion: an image address and a separate target address, both stored
 * as given with no validation.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 书架顶部运营位图片
 */
public class OperationTopPicInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picUrl;
    private String url;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
