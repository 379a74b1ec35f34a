/*
 * Posts a reply to a comment on a book and reports the outcome through a toast and an optional
 * callback. A status of 152 triggers one session refresh and retry. Any other non-100 status is
 * thrown as a ResponseErrorException that also carries the response object. onError handles status
 * 142 by toasting the server's message and passing the carried response to the callback; every
 * other error goes to the base handling.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mmshuwu.R;

/**
 * Submits a child comment as an Activity task.
 */
class SubmitChildCommentTask extends ActivityTask {
    final BookRepository repository;
    final String bookId;
    final String commentId;
    final String content;
    /**
     * Used only to resolve the success string; separate from the owner activity passed to the
     * base.
     */
    final Activity activity;
    final CallBackInterface callback;

    SubmitChildCommentTask(BookRepository repository, Activity ownerActivity, ApiRequestClient apiClient,
                           String key, boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed,
                           String bookId, String commentId, String content, Activity activity,
                           CallBackInterface callback) {
        super(ownerActivity, apiClient, key, useLoadingPage, processErrors, cancelOnBackPressed);
        this.repository = repository;
        this.bookId = bookId;
        this.commentId = commentId;
        this.content = content;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void deliver(Object result) {
        showCommentSuccess((BookCommentChildInfo) result);
    }

    @Override
    public Object compute() throws Exception {
        return submitChildComment();
    }

    public BookCommentChildInfo submitChildComment() throws Exception {
        // No catch here, so request failures leave compute and reach onError.
        BookCommentChildInfo bookCommentInfo = repository.apiClient.submitChildComment(bookId, commentId, content);
        if (bookCommentInfo.getResponseInfo().getStatus() == 152) {
            repository.refreshSession();
            bookCommentInfo = repository.apiClient.submitChildComment(bookId, commentId, content);
        }
        if (bookCommentInfo.getResponseInfo().getStatus() != 100) {
            // The response is attached as data so onError can hand it to the callback for status
            // 142.
            throw new ResponseErrorException(bookCommentInfo.getResponseInfo(), bookCommentInfo);
        }
        return bookCommentInfo;
    }

    public void showCommentSuccess(BookCommentChildInfo bookCommentInfo) {
        ToastUtil.showToast(activity.getString(R.string.menu_book_comment_success), false);
        if (callback != null) {
            // On success the callback gets null, while on a 142 error it gets the response object,
            // so callers can tell the two cases apart.
            callback.callBack(null);
        }
    }

    @Override
    public void onError(Exception exception) {
        if (exception instanceof ResponseErrorException) {
            // The server message is toasted with true as the second argument, unlike the success
            // toast.
            if (142 == ((ResponseErrorException) exception).getRespInfo().getStatus()) {
                ToastUtil.showToast(((ResponseErrorException) exception).getRespInfo().getMessage(), true);
                if (callback != null) {
                    BookCommentChildInfo info = (BookCommentChildInfo) ((ResponseErrorException) exception).getData();
                    callback.callBack(info);
                }
            } else {
                // Other response errors, like non-response exceptions below, go to the base
                // onError and the callback is not called.
                super.onError(exception);
            }
        } else {
            super.onError(exception);
        }
    }
}
