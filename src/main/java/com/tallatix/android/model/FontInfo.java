/*
 * Describes one downloadable reading font: its id, name, size and download address, plus its local
 * download state and progress. All values are plain mutable fields with getters and setters.
 * Nothing keeps the flag and the progress in step with each other.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 阅读字体插件
 */
public class FontInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private String name;
    private long size;
    private String downloadURL;
    /**
     * Set independently of percent: a percent of 100 does not turn this on by itself, so callers
     * update both.
     */
    private boolean isDownload;
    /**
     * Stored exactly as given, with no range check.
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

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public boolean getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
