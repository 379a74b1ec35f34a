/*
 * Describes one downloadable voice for reading aloud: id, name, size, download address, a
 * downloaded flag and progress. It mirrors FontInfo, but its accessor names differ
 * (getDownLoadUrl, isDownload), so code handling both types cannot share one naming pattern.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 朗读发音人插件
 */
public class SpeakerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private String name;
    private long size;
    private String downLoadUrl;
    private boolean download;
    /**
     * Stored as given, with no range check, and independent of the download flag.
     */
    private int percent;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
