/*
 * Holds one promotion slot at the bottom of the bookshelf: an id, an int state, a display window,
 * a picture address and a link. The fields are set independently. Nothing here interprets state or
 * checks that startTime comes before endTime.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 书架底部运营位；startTime/endTime 为毫秒时间戳
 */
public class OperationBottom implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bookshelfSlotsId;
    private int state;
    /**
     * Because both bounds share the unit of System.currentTimeMillis(), a window test such as
     * startTime <= now && now <= endTime needs no conversion. A value of 0 means it was never set.
     */
    private long startTime;
    private long endTime;
    /**
     * Two separate addresses, picUrl and url, each nullable and stored without validation.
     */
    private String picUrl;
    private String url;

    public String getBookshelfSlotsId() {
        return bookshelfSlotsId;
    }

    public void setBookshelfSlotsId(String bookshelfSlotsId) {
        this.bookshelfSlotsId = bookshelfSlotsId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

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
