/*
 * Serializable holder for one top-level comment, its author and counts, and the replies under it
 * in a list that starts empty.
 */
package com.tallatix.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条书评及其回复列表
 */
public class BookCommentChildList implements Serializable {

    /**
     * Constant version id, so serialized instances stay readable while the fields keep their
     * shape.
     */
    private static final long serialVersionUID = 1L;

    private ResponseInfo respInfo;
    private String name;
    private String headImage;
    private String time;
    private String commentText;
    /**
     * A string supplied with the data, not the size of the reply list; the two can differ and
     * nothing here reconciles them.
     */
    private String childCommentTotal;
    /**
     * Defaults to 0 when never set.
     */
    private int tipTadou;
    private boolean top;
    /**
     * Starts as an empty ArrayList, so the getter does not return null unless the setter was given
     * null.
     */
    private List<BookCommentChildInfo> bookCommentChildInfoList = new ArrayList<BookCommentChildInfo>();

    public ResponseInfo getRespInfo() {
        return respInfo;
    }

    public void setRespInfo(ResponseInfo respInfo) {
        this.respInfo = respInfo;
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

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getChildCommentTotal() {
        return childCommentTotal;
    }

    public void setChildCommentTotal(String childCommentTotal) {
        this.childCommentTotal = childCommentTotal;
    }

    public int getTipTadou() {
        return tipTadou;
    }

    public void setTipTadou(int tipTadou) {
        this.tipTadou = tipTadou;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Returns the stored list itself: adding or removing through it changes this object.
     */
    public List<BookCommentChildInfo> getBookCommentChildInfoList() {
        return bookCommentChildInfoList;
    }

    public void setBookCommentChildInfoList(List<BookCommentChildInfo> bookCommentChildInfoList) {
        this.bookCommentChildInfoList = bookCommentChildInfoList;
    }
}
