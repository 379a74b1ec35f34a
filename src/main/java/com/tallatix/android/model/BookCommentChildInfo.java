/*
 * Serializable holder for one reply: a ResponseInfo plus text, author name, time and avatar URL
 * strings, all null until set and returned as stored.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 书评下的一条回复
 */
public class BookCommentChildInfo implements Serializable {

    /**
     * Constant stream version: Java serialization rejects data written with a different id, so
     * change it only if old saved or passed instances may be dropped.
     */
    private static final long serialVersionUID = 1L;

    private ResponseInfo responseInfo;
    private String childCommentText;
    private String childCommentName;
    /**
     * Kept as the raw string it was given; nothing here parses or formats it.
     */
    private String childCommentTime;
    private String childCommentHeadUrl;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public String getChildCommentText() {
        return childCommentText;
    }

    public void setChildCommentText(String childCommentText) {
        this.childCommentText = childCommentText;
    }

    public String getChildCommentName() {
        return childCommentName;
    }

    public void setChildCommentName(String childCommentName) {
        this.childCommentName = childCommentName;
    }

    public String getChildCommentTime() {
        return childCommentTime;
    }

    public void setChildCommentTime(String childCommentTime) {
        this.childCommentTime = childCommentTime;
    }

    public String getChildCommentHeadUrl() {
        return childCommentHeadUrl;
    }

    public void setChildCommentHeadUrl(String childCommentHeadUrl) {
        this.childCommentHeadUrl = childCommentHeadUrl;
    }
}
