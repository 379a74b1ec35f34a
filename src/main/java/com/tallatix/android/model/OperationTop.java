/*
 * Groups the top-of-bookshelf promotion into one picture entry and a list of recommended books.
 * Both element types are Serializable, so the whole object can be serialized. The list is returned
 * as stored, so changes made through getBookList alter this object.
 */
package com.tallatix.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 书架顶部运营位
 */
public class OperationTop implements Serializable {

    private static final long serialVersionUID = 1L;

    private OperationTopPicInfo picInfo;
    private List<OperationTopBookInfo> bookList;

    public OperationTopPicInfo getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(OperationTopPicInfo picInfo) {
        this.picInfo = picInfo;
    }

    public List<OperationTopBookInfo> getBookList() {
        return bookList;
    }

    public void setBookList(List<OperationTopBookInfo> bookList) {
        this.bookList = bookList;
    }
}
