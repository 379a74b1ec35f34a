/*
 * Serializable holder for one contents entry: the owning book id, the chapter number, name and ID.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 目录中的一个章节
 */
public class BookDirectoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bookId;
    /**
     * Defaults to 0 when never set, so an unset entry cannot be told from one numbered 0.
     */
    private int chapterNum;
    private String chapterName;
    /**
     * Null until set; kept apart from chapterNum, which this class never derives from it.
     */
    private String chapterID;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }
}
