/*
 * Bundles the arguments for one chapter-text request. It names the book, then either a chapter or
 * a percent position, plus flags that say how the result is to be handled. The fields are
 * independent, and nothing here checks that a chapter or a percent is actually set, so the caller
 * decides which one applies.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 一次取章节文本的请求（书、章节或百分比及跳转方式）
 */
public class GetTextInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private BookInfo bookInfo;
    private ChapterInfo chapterInfo;
    /**
     * A float position stored as given, with no clamping. A value such as 0.5f passes through
     * unchanged.
     */
    private float percent;
    /**
     * All four flags default to false, so a new instance describes a plain request until a setter
     * turns one on.
     */
    private boolean isJump;
    private boolean composeDir;
    private boolean isFinishActivity;
    private boolean isNextChapter;

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public boolean getIsJump() {
        return isJump;
    }

    public void setIsJump(boolean isJump) {
        this.isJump = isJump;
    }

    public boolean getComposeDir() {
        return composeDir;
    }

    public void setComposeDir(boolean composeDir) {
        this.composeDir = composeDir;
    }

    public boolean getIsFinishActivity() {
        return isFinishActivity;
    }

    public void setIsFinishActivity(boolean isFinishActivity) {
        this.isFinishActivity = isFinishActivity;
    }

    public boolean getIsNextChapter() {
        return isNextChapter;
    }

    public void setIsNextChapter(boolean isNextChapter) {
        this.isNextChapter = isNextChapter;
    }
}
