/*
 * Shelf folder: an id, a name and an ordered list of its books, which starts empty and is never
 * null unless setBookInfos(null) was called.
 */
package com.tallatix.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架上的一个分组及其中的书
 */
public class BookShelfFolderInfo extends BookShelfItemInfo {

    private static final long serialVersionUID = 1L;

    private int folderId;
    private String folderName;
    private List<BookInfo> bookInfos = new ArrayList<BookInfo>();

    /**
     * A folder can never be dropped into another, whatever target is passed.
     */
    @Override
    public boolean isCanDragInto(BookShelfItemInfo target) {
        return false;
    }

    /**
     * Inserts at index 0, shifting the rest: adding C to [A, B] gives [C, A, B]. Neither add
     * method checks for a book already present.
     */
    public void addToFolderFirst(BookInfo book) {
        bookInfos.add(0, book);
    }

    public void addToFolderLast(BookInfo book) {
        bookInfos.add(book);
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<BookInfo> getBookInfos() {
        return bookInfos;
    }

    public void setBookInfos(List<BookInfo> bookInfos) {
        this.bookInfos = bookInfos;
    }
}
