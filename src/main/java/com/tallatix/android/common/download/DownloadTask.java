package com.tallatix.android.common.download;

/**
 * A screen that registers with the application's DownloadManager to hear of a failed share.
 */
public interface DownloadTask {

    void onShareError(Throwable t);
}
