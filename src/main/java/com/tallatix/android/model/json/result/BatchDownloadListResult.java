/*
 * Gathers what a batch-download screen needs from one reply: the chapter list, the book, the
 * discount tiers and the tadou and taquan balances. All fields are read-only. chapters and
 * discounts are null unless the reply fills them, while the int and boolean fields then hold 0 and
 * false.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;
import java.util.List;

/**
 * 批量下载的章节列表、折扣和账户余额
 */
public class BatchDownloadListResult {

    private List<BatchDownloadListResultInfo> chapters;
    private BookInfo bookInfo;
    private List<BatchDownloadListResultDiscounts> discounts;
    private boolean activity;
    private int tadou;
    private int taquan;
    private String domain;

    public List<BatchDownloadListResultInfo> getChapters() {
        return chapters;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public List<BatchDownloadListResultDiscounts> getDiscounts() {
        return discounts;
    }

    public boolean isActivity() {
        return activity;
    }

    public int getTadou() {
        return tadou;
    }

    public int getTaquan() {
        return taquan;
    }

    public String getDomain() {
        return domain;
    }
}
