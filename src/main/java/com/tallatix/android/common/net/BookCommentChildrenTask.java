/*
 * Fetches one page of replies under a comment for a given reply id and hands the resulting list,
 * or null, to a CallBackInterface. compute runs fetchChildComments, and deliver casts the result
 * back to BookCommentChildList before forwarding it through deliverChildComments. onError also
 * calls the callback, with null, so the callback is reached on both the success path and the
 * failure path.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.model.BookCommentChildList;
import com.tallatix.android.model.CallBackInterface;

/**
 * Loads child comments as an Activity task.
 */
class BookCommentChildrenTask extends ActivityTask {
    final BookRepository repository;
    final String commentId;
    final String replyId;
    final int page;
    final int pageSize;
    /**
     * When false, any failure inside fetchChildComments is printed and turned into a null result
     * instead of being rethrown.
     */
    final boolean throwOnError;
    final CallBackInterface callback;

    BookCommentChildrenTask(BookRepository repository, Activity activity, ApiRequestClient apiClient, String key,
                            boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed,
                            String commentId, String replyId, int page, int pageSize, boolean throwOnError,
                            CallBackInterface callback) {
        super(activity, apiClient, key, useLoadingPage, processErrors, cancelOnBackPressed);
        this.repository = repository;
        this.commentId = commentId;
        this.replyId = replyId;
        this.page = page;
        this.pageSize = pageSize;
        this.throwOnError = throwOnError;
        this.callback = callback;
    }

    @Override
    public void deliver(Object result) {
        deliverChildComments((BookCommentChildList) result);
    }

    @Override
    public Object compute() throws Exception {
        return fetchChildComments();
    }

    public BookCommentChildList fetchChildComments() throws Exception {
        try {
            BookCommentChildList tmpInfo = repository.apiClient.requestChildComments(commentId, replyId, page, pageSize);
            // A status of 152 gets one refreshSession call and exactly one retry with the same
            // arguments; a second 152 falls through to the check below.
            if (tmpInfo.getRespInfo().getStatus() == 152) {
                repository.refreshSession();
                tmpInfo = repository.apiClient.requestChildComments(commentId, replyId, page, pageSize);
            }
            // Any status other than 100 after the retry becomes a ResponseErrorException, which
            // the catch below then rethrows or swallows depending on throwOnError.
            if (tmpInfo.getRespInfo().getStatus() != 100) {
                throw new ResponseErrorException(tmpInfo.getRespInfo());
            }
            return tmpInfo;
        } catch (Exception e) {
            if (throwOnError) {
                throw e;
            }
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onError(Exception exception) {
        // The base handling runs first, then the callback receives null so it is told of the
        // failure too.
        super.onError(exception);
        callback.callBack(null);
    }

    public void deliverChildComments(BookCommentChildList bookCommentChildList) {
        callback.callBack(bookCommentChildList);
    }
}
