/*
 * Response to a subscribe request. It holds a status, a recharge address, a tip, and the download
 * size, download address and book details of the subscribed book. Which fields are filled depends
 * on the outcome, and this class does not model that. References start null and the size starts at
 * 0.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 订阅（购买）响应
 */
public class SubscribeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseInfo responseInfo;
    /**
     * A separate address from bookDownloadUrl; neither one is derived from the other.
     */
    private String rechargeUrl;
    private String tip;
    /**
     * A long, so sizes beyond the int range fit. It is 0 when the response gave no size.
     */
    private long bookDownloadSize;
    private String bookDownloadUrl;
    private BookInfo bookInfo;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getBookDownloadSize() {
        return bookDownloadSize;
    }

    public void setBookDownloadSize(long bookDownloadSize) {
        this.bookDownloadSize = bookDownloadSize;
    }

    public String getBookDownloadUrl() {
        return bookDownloadUrl;
    }

    public void setBookDownloadUrl(String bookDownloadUrl) {
        this.bookDownloadUrl = bookDownloadUrl;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
