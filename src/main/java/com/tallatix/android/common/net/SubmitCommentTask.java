/*
 * Posts a top-level comment on a book and reports the outcome through a toast and an optional
 * callback. A status of 152 triggers one session refresh and retry. Any other non-100 status is
 * thrown as a ResponseErrorException carrying the BookCommentInfo. onError toasts the server
 * message for status 142 and hands that response to the callback; all other errors go to the base
 * handling.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mmshuwu.R;

/**
 * Submits a comment as an Activity task.
 */
class SubmitCommentTask extends ActivityTask {
    final BookRepository repository;
    final String bookId;
    final String content;
    /**
     * Used only to resolve the success string; separate from the owner activity given to the base.
     */
    final Activity activity;
    final CallBackInterface callback;

    SubmitCommentTask(BookRepository repository, Activity ownerActivity, ApiRequestClient apiClient, String key,
                      boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, String bookId,
                      String content, Activity activity, CallBackInterface callback) {
        super(ownerActivity, apiClient, key, useLoadingPage, processErrors, cancelOnBackPressed);
        this.repository = repository;
        this.bookId = bookId;
        this.content = content;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void deliver(Object result) {
        showCommentSuccess((BookCommentInfo) result);
    }

    @Override
    public Object compute() throws Exception {
        return submitComment();
    }

    public BookCommentInfo submitComment() throws Exception {
        // Failures are not caught here, so they reach onError.
        BookCommentInfo bookCommentInfo = repository.apiClient.submitComment(bookId, content);
        if (bookCommentInfo.getResponseInfo().getStatus() == 152) {
            repository.refreshSession();
            bookCommentInfo = repository.apiClient.submitComment(bookId, content);
        }
        if (bookCommentInfo.getResponseInfo().getStatus() != 100) {
            // Attaching the response lets onError give it to the callback when the status is 142.
            throw new ResponseErrorException(bookCommentInfo.getResponseInfo(), bookCommentInfo);
        }
        return bookCommentInfo;
    }

    public void showCommentSuccess(BookCommentInfo bookCommentInfo) {
        ToastUtil.showToast(activity.getString(R.string.menu_book_comment_success), false);
        if (callback != null) {
            // Null here means success; on a 142 error the callback receives the response object
            // instead.
            callback.callBack(null);
        }
    }

    @Override
    public void onError(Exception exception) {
        if (exception instanceof ResponseErrorException) {
            if (142 == ((ResponseErrorException) exception).getRespInfo().getStatus()) {
                ToastUtil.showToast(((ResponseErrorException) exception).getRespInfo().getMessage(), true);
                // The data is cast before the callback null check, so the cast runs even when no
                // callback is set.
                BookCommentInfo info = (BookCommentInfo) ((ResponseErrorException) exception).getData();
                if (callback != null) {
                    callback.callBack(info);
                }
            } else {
                // Any status other than 142, and any non-response exception, falls back to the
                // base onError without calling the callback.
                super.onError(exception);
            }
        } else {
            super.onError(exception);
        }
    }
}
