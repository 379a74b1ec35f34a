/*
 * One recommended book in the top promotion slot: id, cover address, title and a comment text, all
 * plain nullable strings. It holds only these four display values. bookId is the only key that
 * links it to any fuller book record.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 书架顶部运营位推荐书
 */
public class OperationTopBookInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bookId;
    private String bookCover;
    private String bookTitle;
    private String comments;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
