/*
 * Buys a serialized book, records the purchase on the local bookshelf as a pending download, and
 * then reacts on screen. `purchase()` calls `purchaseSerial`, re-logs in and retries once on
 * status 152, and throws `ResponseErrorException` with the recharge URL on any other non-100
 * status. When the server reports a positive download size, the shelf entry is created or reset to
 * a 0% serial download. `showResult` closes the popup through the callback and either starts a
 * download thread or shows a failure toast, refreshing the reader or opening the book. It may then
 * reopen the reader at the position stored in the reader's text info.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.common.statistics.BookDownloadManager;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 连载购买
 */
class SerialBookBuyTask extends ActivityTask {
    final BookRepository manager;
    final String bookId;
    final CallBackInterface callback;
    /**
     * Activity used for `openBook` when the book is not on the shelf; it is the separate
     * `toBookActivity` argument, not the one given to the base class.
     */
    final Activity activity;
    /**
     * When true, the reader is reopened after the result is shown, provided it still exists and is
     * not finishing.
     */
    final boolean returnToReader;

    SerialBookBuyTask(BookRepository manager, Activity activity, ApiRequestClient client, String taskName, boolean canInterrupt, boolean onlyWifi, boolean mutitask,
                      String bookId, CallBackInterface callback, Activity toBookActivity, boolean returnToReader) {
        super(activity, client, taskName, canInterrupt, onlyWifi, mutitask);
        this.manager = manager;
        this.bookId = bookId;
        this.callback = callback;
        this.activity = toBookActivity;
        this.returnToReader = returnToReader;
    }

    @Override
    public void onSuccess(Object result) {
        showResult((SubscribeInfo) result);
    }

    @Override
    public Object call() throws Exception {
        return purchase();
    }

    public SubscribeInfo purchase() throws Exception {
        SubscribeInfo subscribeInfo = manager.apiClient.purchaseSerial(bookId);
        if (subscribeInfo.getResponseInfo().getStatus() == 152) {
            // 重登陆
            manager.relogin();
            subscribeInfo = manager.apiClient.purchaseSerial(bookId);
        }

        if (100 != subscribeInfo.getResponseInfo().getStatus()) {
            throw new ResponseErrorException(subscribeInfo.getResponseInfo(), subscribeInfo.getRechargeUrl());
        }

        // A positive download size marks downloadable content; zero skips the shelf update, and
        // `showResult` then treats the purchase as a failed download.
        if (subscribeInfo.getBookDownloadSize() > 0) {
            BookShelfDao bookShelfDao = new BookShelfDao();
            BookInfo bookInfo = bookShelfDao.queryBookById(bookId);
            if (bookInfo != null) {
                bookInfo.update(subscribeInfo.getBookInfo());
                // The server data is merged first. The download fields are reset only when no
                // serial download is flagged or the last one finished, so a book already
                // downloading keeps its progress.
                if (!bookInfo.getSerialDownloadFlag() || bookInfo.getDownloadFinishFlag()) {
                    bookInfo.setTimeStamp(ToastUtil.getCurrentTime());
                    bookInfo.setDownloadFinishFlag(false);
                    bookInfo.setSerialDownloadFlag(true);
                    bookInfo.setBookDownloadPercent(0);
                    bookInfo.setBookDownloadSize(subscribeInfo.getBookDownloadSize());
                    bookInfo.setBookDownloadUrl(subscribeInfo.getBookDownloadUrl());
                    List<BookInfo> bookInfoList = new ArrayList<>();
                    bookInfoList.add(bookInfo);
                    bookShelfDao = new BookShelfDao();
                    bookShelfDao.syncBooks(bookInfoList, true);
                    subscribeInfo.setBookInfo(bookInfo);
                }
            } else {
                // A book not yet on the shelf is built from the server data and inserted with the
                // same pending-download fields.
                bookInfo = new BookInfo(subscribeInfo.getBookInfo());
                bookInfo.setTimeStamp(ToastUtil.getCurrentTime());
                bookInfo.setDownloadFinishFlag(false);
                bookInfo.setSerialDownloadFlag(true);
                bookInfo.setBookDownloadPercent(0);
                bookInfo.setBookDownloadSize(subscribeInfo.getBookDownloadSize());
                bookInfo.setBookDownloadUrl(subscribeInfo.getBookDownloadUrl());
                List<BookInfo> bookInfoList = new ArrayList<>();
                bookInfoList.add(bookInfo);
                bookShelfDao = new BookShelfDao();
                bookShelfDao.syncBooks(bookInfoList, true);
            }
            // The result then carries the shelf copy, and `showResult` reads the download size and
            // URL from it.
            subscribeInfo.setBookInfo(bookInfo);
        }

        return subscribeInfo;
    }

    public void showResult(SubscribeInfo result) {
        // 关闭弹出的浏览器窗口
        callback.callBack(new String("close_popBrower"));

        // Download size decides between starting the download and the failure path.
        if (result.getBookDownloadSize() > 0) {
            BookInfo bookInfo = result.getBookInfo();
            if (!BookDownloadManager.getInstance().isQueued(bookInfo.getBookId())) {
                String totalSize;
                // Sizes of 1,048,576 bytes or more show as MB, smaller ones as KB, with two
                // decimals: 3,145,728 gives "3.00MB" and 512,000 gives "500.00KB".
                long size = bookInfo.getBookDownloadSize();
                DecimalFormat format = new DecimalFormat("0.00");
                if (size >= 1024 * 1024) {
                    totalSize = format.format((float) size / (1024 * 1024)) + "MB";
                } else {
                    totalSize = format.format((float) size / 1024) + "KB";
                }

                ToastUtil.showToast(ToastUtil.getString(R.string.serial_book_buy_sucess_message) + totalSize
                        + ToastUtil.getString(R.string.serial_book_start_down_message), false);

                // Each purchase starts its own thread running the download for the shelf copy,
                // with this task passed in.
                new Thread(new SerialBookDownloadRunnable(this, bookInfo)).start();
            } else {
                ToastUtil.showToast(ToastUtil.getString(R.string.download_progressing), false);
            }
        } else {
            ToastUtil.showToast(ToastUtil.getString(R.string.serial_book_down_fail_message), false);

            // With a live reader, the reader and the shelf view are refreshed. Without one, the
            // book is opened only when the shelf lacks it, and a null presenter also counts as
            // missing through index -1.
            if (BookActivity.getInstance() != null) {
                if (!BookActivity.getInstance().isRecycled()) {
                    BookActivity.getInstance().refreshBook(true, true, true, true, bookId);
                    TDMainActivity.instance.getBookShelfPresenter().refreshView();
                }
            } else {
                BookShelfPresenter bookshelfData = TDMainActivity.instance.getBookShelfPresenter();
                int bookIndex = bookshelfData != null ? bookshelfData.findBookIndex(bookId) : -1;

                // 书架中没有该书时打开该书
                if (bookIndex == -1) {
                    manager.openBook(activity, bookId, false, null);
                }

            }
        }

        // 跳转到阅读界面
        if (returnToReader && (BookActivity.getInstance() != null && !BookActivity.getInstance().isFinishing())) {
            // The `isJump` flag, set by `LoadChapterTask` for percent loads, chooses a reopen at
            // the stored percentage or at the stored chapter with the book's saved auto-subscribe
            // flag.
            BookActivity bookActivity = BookActivity.getInstance();
            if (bookActivity.getTextInfo().getIsJump()) {
                manager.openReaderAtPercent(bookActivity, bookActivity.getTextInfo().getBookInfo(), bookActivity
                        .getTextInfo().getPercent());
            } else {
                manager.openReaderAtChapter(bookActivity, bookActivity.getTextInfo().getBookInfo(), bookActivity
                                .getTextInfo().getChapterInfo(), bookActivity.getTextInfo().getIsFinishActivity(),
                        bookActivity.getTextInfo().getIsNextChapter(), bookActivity.getTextInfo().getComposeDir(),
                        PrefUtil.isAutoSubscribe(bookId));
            }
        }
    }
}
