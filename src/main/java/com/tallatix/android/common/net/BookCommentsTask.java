/*
 * Fetches one page of comments for a book and reports the BookCommentList, or null, to a
 * BookRepository.CommentListener. A status of 152 triggers a session refresh and one retry, and
 * any other non-100 status is thrown. throwOnError decides whether failures propagate to onError
 * or become a null result that deliverComments passes on.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.model.BookCommentList;

/**
 * Loads book comments as an Activity task.
 */
class BookCommentsTask extends ActivityTask {
    final BookRepository repository;
    final String bookId;
    final int page;
    final int pageSize;
    final boolean throwOnError;
    final BookRepository.CommentListener listener;

    BookCommentsTask(BookRepository repository, Activity activity, ApiRequestClient apiClient, String key,
                     boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, String bookId,
                     int page, int pageSize, boolean throwOnError, BookRepository.CommentListener listener) {
        super(activity, apiClient, key, useLoadingPage, processErrors, cancelOnBackPressed);
        this.repository = repository;
        this.bookId = bookId;
        this.page = page;
        this.pageSize = pageSize;
        this.throwOnError = throwOnError;
        this.listener = listener;
    }

    @Override
    public void deliver(Object result) {
        deliverComments((BookCommentList) result);
    }

    @Override
    public Object compute() throws Exception {
        return fetchComments();
    }

    public BookCommentList fetchComments() throws Exception {
        try {
            BookCommentList tmpInfo = repository.apiClient.requestComments(bookId, page, pageSize);
            if (tmpInfo.getRespInfo().getStatus() == 152) {
                repository.refreshSession();
                tmpInfo = repository.apiClient.requestComments(bookId, page, pageSize);
            }
            if (tmpInfo.getRespInfo().getStatus() != 100) {
                throw new ResponseErrorException(tmpInfo.getRespInfo());
            }
            return tmpInfo;
        } catch (Exception e) {
            // With throwOnError false the exception is dropped without printing, and the null
            // result still reaches the listener through deliver.
            if (throwOnError) {
                throw e;
            }
            return null;
        }
    }

    @Override
    public void onError(Exception exception) {
        // The listener is told of the failure with null before the base onError runs.
        listener.onCommentsLoaded(null);
        super.onError(exception);
    }

    public void deliverComments(BookCommentList bookCommentList) {
        // Receives null as well as a real list, so listener implementations must handle both.
        listener.onCommentsLoaded(bookCommentList);
    }
}
