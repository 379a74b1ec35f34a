/*
 * Serializable bookmark holding an int _id, the book's id and path, the chapter name, number and
 * ID, an int offset, a first-line string and a time string, all set only through setters.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 书签；time 格式为 yyyy-MM-dd HH:mm:ss
 */
public class BookMarkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until set_id is called, so a new bookmark has _id 0.
     */
    private int _id;
    /**
     * Both bookId and bookPath are stored; BookInfo's key() likewise uses the id when present and
     * the path otherwise.
     */
    private String bookId;
    private String bookPath;
    private String chapterName;
    private int chapterNum;
    private String chapterID;
    private int offset;
    private String firstLine;
    /**
     * Stored as a string, not parsed or checked against the documented format here.
     */
    private String time;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
