package com.tallatix.android.view.reader.core;

/**
 * What the reader has open, for screens that ask which book is being read.
 */
public class SessionData {
    private final BookManager bookManager;

    public SessionData(BookManager bookManager) {
        this.bookManager = bookManager;
    }

    public BookManager getBookManager() {
        return bookManager;
    }
}
