/*
 * Fetches a book's subscription through `querySubscribe`, with one re-login and retry on status
 * 152. Any non-100 status throws `ResponseErrorException` with the recharge URL. On success
 * `showResult` shows the server's tip, closes the popup through the callback and, if requested,
 * reopens the reader at the stored percentage or chapter. Unlike the other subscription task, it
 * takes the auto-subscribe flag from the book loaded in the reader's controller, not from this
 * task's `bookId`, and it writes no preference.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.reader.BookActivity;

/**
 * 订阅任务.
 */
class SubscribeTask extends ActivityTask {
    final BookRepository manager;
    final String bookId;
    final CallBackInterface callback;
    final boolean returnToReader;

    SubscribeTask(BookRepository manager, Activity activity, ApiRequestClient client, String taskName, boolean canInterrupt, boolean onlyWifi, boolean mutitask,
                  String bookId, CallBackInterface callback, boolean returnToReader) {
        super(activity, client, taskName, canInterrupt, onlyWifi, mutitask);
        this.manager = manager;
        this.bookId = bookId;
        this.callback = callback;
        this.returnToReader = returnToReader;
    }

    @Override
    public void onSuccess(Object result) {
        showResult((SubscribeInfo) result);
    }

    @Override
    public Object call() throws Exception {
        return fetchSubscribe();
    }

    /**
     * 弹窗进行书籍订阅
     **/
    public SubscribeInfo fetchSubscribe() throws Exception {
        // Only queries the server; nothing is saved locally here.
        SubscribeInfo subscribeInfo = manager.apiClient.querySubscribe(bookId);
        if (subscribeInfo.getResponseInfo().getStatus() == 152) {
            // 重登陆
            manager.relogin();
            subscribeInfo = manager.apiClient.querySubscribe(bookId);
        }

        // Any status except 100, including a second 152 after the retry, ends in the exception.
        if (subscribeInfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseErrorException(subscribeInfo.getResponseInfo(), subscribeInfo.getRechargeUrl());
        }

        return subscribeInfo;
    }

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
            BookActivity bookActivity = BookActivity.getInstance();
            // The flag stays false when the reader has no controller or no current book; otherwise
            // it is that book's saved preference.
            boolean autoSubscribe = false;
            if (bookActivity.getBookController() != null) {
                BookInfo bookInfo = bookActivity.getBookController().getCurrentBook();
                if (bookInfo != null) {
                    autoSubscribe = PrefUtil.isAutoSubscribe(bookInfo.getBookId());
                }
            }

            // The `isJump` flag, set by `LoadChapterTask` for percent loads, chooses between the
            // percentage reopen and the chapter reopen.
            if (bookActivity.getTextInfo().getIsJump()) {
                manager.openReaderAtPercent(bookActivity, bookActivity.getTextInfo().getBookInfo(), bookActivity
                        .getTextInfo().getPercent());
            } else {
                manager.openReaderAtChapter(bookActivity, bookActivity.getTextInfo().getBookInfo(), bookActivity
                                .getTextInfo().getChapterInfo(), bookActivity.getTextInfo().getIsFinishActivity(),
                        bookActivity.getTextInfo().getIsNextChapter(), bookActivity.getTextInfo().getComposeDir(),
                        autoSubscribe);
            }
        }
    }

}
