/*
 * Describes one chapter in the batch-download list: its price and purchase status from the server,
 * plus the download fields. Unlike the other result beans, it has a setter for every field. An
 * entry can therefore be built or changed in place; for example, status can go from -1 to 1 after
 * a purchase, or to 3 while caching.
 */
package com.tallatix.android.model.json.result;

import java.io.Serializable;

/**
 * 批量下载列表中的一章；status：-1 收费未购买，0 免费，1 已购买，2 已缓存，3 缓存中
 */
public class BatchDownloadListResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bookId;
    private String chapterId;
    private String chapterName;
    private int chapterNum;
    private int price;
    /**
     * The setter accepts any int; nothing in this class limits status to the five codes listed on
     * the class.
     */
    private int status;
    /**
     * A second status field, separate from status and changed through its own setter. This class
     * does not keep the two in step.
     */
    private int downloadStatus;
    private String chapterUrl;
    /**
     * resourceType and resourceUrl are plain strings, with no link checked between them or to
     * chapterUrl.
     */
    private String resourceType;
    private String resourceUrl;
    private String md5;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
