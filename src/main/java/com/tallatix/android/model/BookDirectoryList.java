/*
 * Serializable response wrapper pairing a ResponseInfo with a list of BookDirectoryInfo entries.
 */
package com.tallatix.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍目录
 */
public class BookDirectoryList implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseInfo respInfo;
    /**
     * Starts as an empty ArrayList and keeps the order entries are added in; the getter returns
     * this live list.
     */
    private List<BookDirectoryInfo> list = new ArrayList<BookDirectoryInfo>();

    public ResponseInfo getRespInfo() {
        return respInfo;
    }

    public void setRespInfo(ResponseInfo respInfo) {
        this.respInfo = respInfo;
    }

    public List<BookDirectoryInfo> getList() {
        return list;
    }

    public void setList(List<BookDirectoryInfo> list) {
        this.list = list;
    }
}
