/*
 * Serializable chapter record: the book ID, chapter number, name and id, two int offsets, a size,
 * and URL, resource and md5 strings. cloneChapterinfo gives an independent copy, which BookInfo's
 * copy constructor uses so two book copies never share one reading position.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 章节信息及阅读位置
 */
public class ChapterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bookID;
    /**
     * chapterNum and both offsets default to 0, so a fresh instance points at chapter 0, offset 0.
     */
    private int chapterNum;
    private String chapterName;
    private String chapterId;
    /**
     * Two separate offsets that nothing here relates; setting one never updates the other.
     */
    private int chapterOffset;
    private int bookOffset;
    private int size;
    private String chapterUrl;
    private String resourceType;
    private String resourceUrl;
    /**
     * Stored as given; no checksum is computed or compared in this class.
     */
    private String md5;

    /**
     * Copies all eleven fields one by one; since each is an int or an immutable String, the copy
     * shares no mutable state. A field added to the class must be added here too, or copies will
     * silently hold its default.
     */
    public ChapterInfo cloneChapterinfo() {
        ChapterInfo info = new ChapterInfo();
        info.bookID = bookID;
        info.chapterNum = chapterNum;
        info.chapterName = chapterName;
        info.chapterId = chapterId;
        info.chapterOffset = chapterOffset;
        info.bookOffset = bookOffset;
        info.size = size;
        info.chapterUrl = chapterUrl;
        info.resourceType = resourceType;
        info.resourceUrl = resourceUrl;
        info.md5 = md5;
        return info;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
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

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterOffset() {
        return chapterOffset;
    }

    public void setChapterOffset(int chapterOffset) {
        this.chapterOffset = chapterOffset;
    }

    public int getBookOffset() {
        return bookOffset;
    }

    public void setBookOffset(int bookOffset) {
        this.bookOffset = bookOffset;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
