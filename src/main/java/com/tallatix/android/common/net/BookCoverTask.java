/*
 * Asks the server for a book's cover page URL, writes the result to the local shelf record through
 * BookShelfDao, and passes the URL to a LoadCallback. A status of 152 leads to one session refresh
 * and retry. Exceptions from the request or the DAO are not caught here and leave compute.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.model.BookInfo;

/**
 * Loads one book cover URL as an Activity task.
 */
class BookCoverTask extends ActivityTask {
    final BookRepository repository;
    final String bookId;
    final LoadCallback callback;

    BookCoverTask(BookRepository repository, Activity activity, ApiRequestClient apiClient, String key,
                  boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, String bookId,
                  LoadCallback callback) {
        super(activity, apiClient, key, useLoadingPage, processErrors, cancelOnBackPressed);
        this.repository = repository;
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public void deliver(Object result) {
        notifyCoverUrl((String) result);
    }

    @Override
    public Object compute() throws Exception {
        return fetchCoverUrl();
    }

    public String fetchCoverUrl() throws Exception {
        BookInfo tmpBookinfo = repository.apiClient.requestBookCover(bookId);
        if (tmpBookinfo.getResponseInfo().getStatus() == 152) {
            repository.refreshSession();
            tmpBookinfo = repository.apiClient.requestBookCover(bookId);
        }
        // Stays null unless the final status is 100, and the null is still passed to
        // updateCoverPageUrl below and to the callback.
        String coverUrl = null;
        if (tmpBookinfo.getResponseInfo().getStatus() == 100) {
            coverUrl = tmpBookinfo.getBookCoverPageUrl();
        }
        new BookShelfDao().updateCoverPageUrl(bookId, coverUrl);
        return coverUrl;
    }

    public void notifyCoverUrl(String coverUrl) {
        callback.onLoaded(coverUrl);
    }
}
