/*
 * Response to a chapter-text request. It holds a status, the book and chapter, the ids of the
 * neighbouring chapters, ad addresses and an ad id, a flag for removing ads, and book-end data.
 * Every reference field starts null except bookEndInfo, which is created with the object. So
 * getBookEndInfo returns a non-null holder unless something replaces it. A caller reads
 * responseInfo first, then the chapter, then uses the neighbouring ids to request adjacent text.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 取章节文本的响应：章节、前后章 id、章首章尾广告及书末信息
 */
public class TextResponseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseInfo responseInfo;
    private BookInfo bookInfo;
    private ChapterInfo chapterInfo;
    /**
     * Nullable strings taken as given. Nothing here marks a first or last chapter, so callers
     * handle null or empty ids themselves.
     */
    private String preChapterID;
    private String nextChapterID;
    private String chapterPreAdURL;
    private String chapterEndAdURL;
    private String adID;
    /**
     * False until set.
     */
    private boolean isCleanAD;
    /**
     * Created up front so that getBookEndInfo().getBookEndAdInfo() needs no null check on the
     * holder. Java deserialization does not run this initializer for a Serializable class; it
     * restores whatever value was written, which may be null.
     */
    private BookEndInfo bookEndInfo = new BookEndInfo();

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public String getPreChapterID() {
        return preChapterID;
    }

    public void setPreChapterID(String preChapterID) {
        this.preChapterID = preChapterID;
    }

    public String getNextChapterID() {
        return nextChapterID;
    }

    public void setNextChapterID(String nextChapterID) {
        this.nextChapterID = nextChapterID;
    }

    public String getChapterPreAdURL() {
        return chapterPreAdURL;
    }

    public void setChapterPreAdURL(String chapterPreAdURL) {
        this.chapterPreAdURL = chapterPreAdURL;
    }

    public String getChapterEndAdURL() {
        return chapterEndAdURL;
    }

    public void setChapterEndAdURL(String chapterEndAdURL) {
        this.chapterEndAdURL = chapterEndAdURL;
    }

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public boolean getIsCleanAD() {
        return isCleanAD;
    }

    public void setIsCleanAD(boolean isCleanAD) {
        this.isCleanAD = isCleanAD;
    }

    public BookEndInfo getBookEndInfo() {
        return bookEndInfo;
    }

    /**
     * Replacing the holder drops the default instance; passing null makes later getBookEndInfo
     * calls return null.
     */
    public void setBookEndInfo(BookEndInfo bookEndInfo) {
        this.bookEndInfo = bookEndInfo;
    }

    /**
     * 书末信息：bookEndAdInfo 为书末广告（http 开头时为地址），bookEndAdContent 为取回的内容
     */
    public static class BookEndInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept as two separate slots, so fetched content can be stored without overwriting the
         * original value. Both start null.
         */
        private String bookEndAdInfo;
        private String bookEndAdContent;

        public String getBookEndAdInfo() {
            return bookEndAdInfo;
        }

        public void setBookEndAdInfo(String bookEndAdInfo) {
            this.bookEndAdInfo = bookEndAdInfo;
        }

        public String getBookEndAdContent() {
            return bookEndAdContent;
        }

        public void setBookEndAdContent(String bookEndAdContent) {
            this.bookEndAdContent = bookEndAdContent;
        }
    }
}
