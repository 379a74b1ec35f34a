/*
 * Client upgrade details: status, a forced flag, version text and notes, plus the package address
 * and checksum. The address and checksum are read through static getters. Those getters consult
 * the instance last passed to setLatest, not the instance at hand. So setLatest has to run after a
 * response is parsed and before getSrc or getMD5 is used.
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 客户端升级信息；安装包地址和 MD5 取自最近一次读入的信息，供下载与通知使用
 */
public class UpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResponseInfo responseInfo;
    private boolean forceUpdate;
    private String updateVersion;
    private String updateInfo;

    /** 安装包地址和 MD5，随 JSON 读入 */
    private String src;
    private String MD5;

    /** 最近从服务端读入的升级信息，由读入它的请求登记 */
    private static UpdateInfo latest;

    /** 登记刚读入的升级信息；另建或反序列化的对象不改变下载与通知所用的地址 */
    public static UpdateInfo setLatest(UpdateInfo info) {
        // One slot for the whole process: each call replaces the previous registration, and
        // passing null clears it.
        latest = info;
        // Returning the argument lets a caller register and keep the object in one expression, for
        // example info = UpdateInfo.setLatest(parsed).
        return info;
    }

    public static String getSrc() {
        // Returns the empty string when nothing is registered or the registered src is null, so
        // callers always get a non-null String.
        return latest != null && latest.src != null ? latest.src : "";
    }

    public static String getMD5() {
        // Same fallback as getSrc, applied to the checksum.
        return latest != null && latest.MD5 != null ? latest.MD5 : "";
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
