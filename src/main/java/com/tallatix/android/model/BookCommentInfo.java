/*
 * Serializable holder for one comment in a list: its id, author, avatar, time, text and reply
 * count, plus two display flags.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 一条书评
 */
public class BookCommentInfo implements Serializable {

    /**
     * Constant version id, so serialized instances stay readable while the fields keep their
     * shape.
     */
    private static final long serialVersionUID = 1L;

    private ResponseInfo responseInfo;
    /**
     * Null until set; of all the fields, the only identifier of the comment.
     */
    private String commentId;
    private String name;
    private String headImage;
    private String time;
    private String content;
    /**
     * Reply count as a string, not parsed here; a missing value stays null, not 0.
     */
    private String childCommentTotal;
    /**
     * Both flags default to false until a setter turns them on.
     */
    private boolean showTopIcon;
    private boolean showRewardIcon;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The body text; BookCommentChildList keeps its equivalent in commentText.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChildCommentTotal() {
        return childCommentTotal;
    }

    public void setChildCommentTotal(String childCommentTotal) {
        this.childCommentTotal = childCommentTotal;
    }

    public boolean isShowTopIcon() {
        return showTopIcon;
    }

    public void setShowTopIcon(boolean showTopIcon) {
        this.showTopIcon = showTopIcon;
    }

    public boolean isShowRewardIcon() {
        return showRewardIcon;
    }

    public void setShowRewardIcon(boolean showRewardIcon) {
        this.showRewardIcon = showRewardIcon;
    }
}
