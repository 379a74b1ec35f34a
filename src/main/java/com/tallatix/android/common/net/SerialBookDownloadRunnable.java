/*
 * Runs the download of a bought serial book. It hands the book's name, URL, id and size to
 * BookDownloadManager, and each time that manager calls back it posts a bookshelf refresh to the
 * main thread.
 */
package com.tallatix.android.common.net;

import android.os.Handler;
import android.os.Looper;

import com.tallatix.android.common.statistics.BookDownloadManager;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.TDMainActivity;

/**
 * Queues the package of a bought serial book; progress refreshes the bookshelf.
 */
class SerialBookDownloadRunnable implements Runnable {
    final SerialBookBuyTask task;
    final BookInfo bookInfo;

    SerialBookDownloadRunnable(SerialBookBuyTask task, BookInfo bookInfo) {
        this.task = task;
        this.bookInfo = bookInfo;
    }

    @Override
    public void run() {
        // A Handler on the main looper can be made from any thread, so run works on a worker
        // thread; every refresh goes through it because the download callback may come from
        // another thread.
        final Handler main = new Handler(Looper.getMainLooper());
        BookDownloadManager.getInstance().addDownload(bookInfo.getBookName(), bookInfo.getBookDownloadUrl(),
                bookInfo.getBookId(), bookInfo.getBookDownloadSize(), 0, new CallBackInterface() {
                    @Override
                    public Object callBack(Object obj) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // The activity or its presenter may be gone by the time the post
                                // runs; the refresh is then skipped instead of failing.
                                if (TDMainActivity.instance != null && TDMainActivity.instance.getBookShelfPresenter() != null) {
                                    TDMainActivity.instance.getBookShelfPresenter().refreshView();
                                }
                            }
                        });
                        return null;
                    }
                });
    }
}
