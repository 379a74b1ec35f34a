/*
 * Serializable response wrapper pairing a ResponseInfo with a list of BookCommentInfo.
 */
package com.tallatix.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 书评列表
 */
public class BookCommentList implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseInfo respInfo;
    /**
     * Unlike the other list holders, starts null, so callers must check before iterating.
     */
    private List<BookCommentInfo> list;

    public ResponseInfo getRespInfo() {
        return respInfo;
    }

    public void setRespInfo(ResponseInfo respInfo) {
        this.respInfo = respInfo;
    }

    public List<BookCommentInfo> getList() {
        return list;
    }

    public void setList(List<BookCommentInfo> list) {
        this.list = list;
    }
}
