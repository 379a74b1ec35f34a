package com.tallatix.android.common.net.request;

import com.tallatix.android.common.util.AppConstants;

import java.io.File;

/**
 * One file for DownloadManager: the URL, the name shown while it downloads, an optional MD5 the
 * finished file must match, and for the app update the force flag and download type. The file
 * lands in AppConstants.DOWNLOAD_DIR under the last part of the URL's path.
 */
public class DownloadRequest {

    private String url;
    private String name;
    private String appName;
    private String md5;
    private boolean forceUpdate;
    private int downloadType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getDir() {
        return AppConstants.DOWNLOAD_DIR;
    }

    /** "http://h/a/b.apk?x=1" gives "b.apk"; a URL with no file part gives its hash code. */
    public String getFileName() {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        return fileName.length() > 0 ? fileName : String.valueOf(url.hashCode());
    }

    public File getFile() {
        return new File(getDir(), getFileName());
    }

    public boolean isDownloaded() {
        return url != null && getFile().isFile();
    }
}
