/*
 * Background thread that refreshes the cached copy of an operation image. It deletes any file
 * already cached under the URL-derived name in the image cache directory, then saves the URL's
 * content there under the same name.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.ToastUtil;

import java.io.File;

class ImageDownloadThread extends Thread {
    final OperationBottomView bottomView;
    final String picUrl;

    ImageDownloadThread(OperationBottomView operationBottomView, String str) {
        this.bottomView = operationBottomView;
        this.picUrl = str;
    }

    @Override
    public void run() {
        try {
            String fileNameFromUrl = ToastUtil.getFileNameFromUrl(this.picUrl);
            File file = new File(ToastUtil.getStoragePath() + AppConstants.IMAGE_CACHE_DIR + fileNameFromUrl);
            // The old file is deleted first so the save writes a fresh copy; with an empty URL the
            // old file is still removed and nothing replaces it.
            if (file.exists()) {
                file.delete();
            }
            if (!TextUtils.isEmpty(this.picUrl)) {
                BookCacheUtils.saveToCache(this.picUrl, AppConstants.IMAGE_CACHE_DIR, fileNameFromUrl);
            }
        } catch (Exception e) {
            // Failures are only printed; the calling view is not told.
            e.printStackTrace();
        }
    }
}
