/*
 * Serializable response wrapper pairing a ResponseInfo with a list of BookInfo and a Promotions
 * object.
 */
package com.tallatix.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍列表响应（如书架更新检查）
 */
public class BookInfoList implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseInfo respInfo;
    /**
     * Null until set, as is promotions, so callers must check both; each BookInfo here can be
     * merged into a shelf copy through update().
     */
    private List<BookInfo> list;
    private Promotions promotions;

    public ResponseInfo getRespInfo() {
        return respInfo;
    }

    public void setRespInfo(ResponseInfo respInfo) {
        this.respInfo = respInfo;
    }

    public List<BookInfo> getList() {
        return list;
    }

    public void setList(List<BookInfo> list) {
        this.list = list;
    }

    public Promotions getPromotions() {
        return promotions;
    }

    public void setPromotions(Promotions promotions) {
        this.promotions = promotions;
    }
}
