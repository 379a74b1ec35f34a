/*
 * Pushed notice that a book has new content. It carries the book id and name, the name of the
 * newest chapter, and the book's total chapter count. The fields are independent, and any of the
 * strings may be null when the push omitted them.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 推送的书籍更新
 */
public class PushBookUpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bookId;
    private String bookName;
    private String chapterName;
    /**
     * A chapter count, not a size in bytes; 0 when never set.
     */
    private int chapterTotalSize;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterTotalSize() {
        return chapterTotalSize;
    }

    public void setChapterTotalSize(int chapterTotalSize) {
        this.chapterTotalSize = chapterTotalSize;
    }
}
