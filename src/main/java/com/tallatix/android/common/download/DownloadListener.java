package com.tallatix.android.common.download;

/**
 * Progress and outcome of one FileDownloader, reported on its download thread.
 */
public interface DownloadListener {

    void onProgress(String taskId, long complete, long size);

    void onFinish(String taskId);

    void onError(String taskId);
}
