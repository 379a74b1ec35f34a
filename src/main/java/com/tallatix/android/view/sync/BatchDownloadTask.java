package com.tallatix.android.view.sync;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.io.File;
import java.util.List;

import z.ext.concurrent.BackgroundExecutor;

/**
 * Fetches the chapters listed in a saved ".data" file (written by ShelfSyncHelper) into
 * <BOOK_PATH><bookId>/<bookId>_<num>.TDZ below the storage root, then deletes the list file. The downloads run in the
 * background.
 */
class BatchDownloadTask implements Runnable {
    final ShelfSyncHelper owner;
    final String dataFilePath;

    BatchDownloadTask(ShelfSyncHelper owner, String dataFilePath) {
        this.owner = owner;
        this.dataFilePath = dataFilePath;
    }

    @Override
    public void run() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void download() {
        File file = new File(dataFilePath);
        String dir = file.getParent() + "/";
        List<BatchDownloadListResultInfo> list = (List<BatchDownloadListResultInfo>) FileUtils.readObject(dir, file.getName(), List.class);
        if (list == null) {
            return;
        }
        for (BatchDownloadListResultInfo chapter : list) {
            try {
                BookCacheUtils.saveCache(chapter.getChapterUrl(), AppConstants.BOOK_PATH + chapter.getBookId() + "/",
                        chapter.getBookId() + "_" + chapter.getChapterNum() + ".TDZ");
            } catch (Exception e) {
                // One failed chapter does not stop the others; it is fetched again on the next run.
                e.printStackTrace();
            }
        }
        file.delete();
    }
}
