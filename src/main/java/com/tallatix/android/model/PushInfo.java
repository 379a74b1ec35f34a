/*
 * One push message: a title, body text, a link and a time. The time is kept as a String, so no
 * parsing or time-zone handling happens here, and any sorting by it is textual. For example,
 * "9:00" sorts after "10:00".
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 一条推送消息
 */
public class PushInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pushTitle;
    /**
     * Body text. getPushInfo returns this String, not a PushInfo object.
     */
    private String pushInfo;
    private String pushUrl;
    private String pushTime;

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }
}
