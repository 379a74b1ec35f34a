package com.tallatix.android.view.reader.core;

/**
 * Sale state of the open book.
 */
public class BookStatus {
    /** The book was taken off sale. */
    public boolean isOffShelf;
}
