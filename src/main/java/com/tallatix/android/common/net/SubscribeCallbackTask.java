/*
 * Subscribes to a book from the chapter given, with a refresh flag, then shows the server's tip
 * and returns the user to reading. `subscribe()` calls the API, re-logs in and retries once on
 * status 152, and throws `ResponseErrorException` with the recharge URL on any non-100 status. On
 * success it stores `refresh` as the book's auto-subscribe preference. Because that happens before
 * `showResult` runs, the reader reopen reads the new preference. `showResult` then closes the
 * popup, reopens the reader if requested, and finally refreshes the reader and the shelf.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.reader.BookActivity;

/**
 * 订阅任务.
 */
class SubscribeCallbackTask extends ActivityTask {
    final BookRepository manager;
    final String bookId;
    final String chapterId;
    /**
     * Sent to the server, and after success also saved as the book's auto-subscribe flag.
     */
    final boolean refresh;
    final CallBackInterface callback;
    final boolean returnToReader;

    SubscribeCallbackTask(BookRepository manager, Activity activity, ApiRequestClient client, String taskName, boolean canInterrupt, boolean onlyWifi, boolean mutitask,
                          String bookId, String chapterId, boolean refresh, CallBackInterface callback, boolean returnToReader) {
        super(activity, client, taskName, canInterrupt, onlyWifi, mutitask);
        this.manager = manager;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.refresh = refresh;
        this.callback = callback;
        this.returnToReader = returnToReader;
    }

    @Override
    public void onSuccess(Object result) {
        showResult((SubscribeInfo) result);
    }

    @Override
    public Object call() throws Exception {
        return subscribe();
    }

    /**
     * 弹窗进行书籍订阅
     **/
    public SubscribeInfo subscribe() throws Exception {
        SubscribeInfo subscribeInfo = manager.apiClient.subscribe(bookId, chapterId, refresh);
        if (subscribeInfo.getResponseInfo().getStatus() == 152) {
            // 重登陆
            manager.relogin();
            subscribeInfo = manager.apiClient.subscribe(bookId, chapterId, refresh);
        }

        // A failed subscription throws before the preference is written, so the saved flag changes
        // only on success.
        if (subscribeInfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseErrorException(subscribeInfo.getResponseInfo(), subscribeInfo.getRechargeUrl());
        }
        // 保存自动订阅标记
        PrefUtil.saveAutoSubscribe(bookId, refresh);

        return subscribeInfo;
    }

    /**
     * Adds nothing to the base error handling.
     */
    @Override
    public void onError(Exception e) {
        super.onError(e);
    }

    public void showResult(SubscribeInfo result) {

        // 弹出订阅提示消息
        ToastUtil.showToast(result.getTip(), false);

        // 关闭弹出的浏览器窗口
        callback.callBack(new String("close_popBrower"));

        // 跳转到阅读界面
        if (returnToReader && (BookActivity.getInstance() != null && !BookActivity.getInstance().isFinishing())) {
            // The chapter reopen passes `PrefUtil.isAutoSubscribe(bookId)`, which already holds
            // the `refresh` value saved by `subscribe()`.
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

        // The refresh runs after the optional reopen and only while the reader instance exists and
        // is not recycled.
        if (BookActivity.getInstance() != null) {
            if (!BookActivity.getInstance().isRecycled()) {
                BookActivity.getInstance().refreshBook(true, true, true, true, bookId);
                TDMainActivity.instance.getBookShelfPresenter().refreshView();
            }
        }
    }
}
