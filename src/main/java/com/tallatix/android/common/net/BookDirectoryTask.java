/*
 * Loads a book's chapter directory, passing the connectivity state and forceRefresh to the
 * request. A non-empty result is pushed to the open BookActivity, if there is one, and is also
 * returned. A network failure is rethrown only when no cached directory file exists for the book;
 * with a cache present, or on any other exception, the task yields null. deliverDirectory and
 * onError each call the optional LoadCallback once, with either a non-empty list or null.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.exception.NetworkErrorException;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.view.reader.BookActivity;

/**
 * Loads book directory data with cache fallback as an Activity task.
 */
class BookDirectoryTask extends ActivityTask {
    final BookRepository repository;
    final String bookId;
    final boolean forceRefresh;
    final LoadCallback callback;

    BookDirectoryTask(BookRepository repository, Activity activity, ApiRequestClient apiClient, String key,
                      boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, String bookId,
                      boolean forceRefresh, LoadCallback callback) {
        super(activity, apiClient, key, useLoadingPage, processErrors, cancelOnBackPressed);
        this.repository = repository;
        this.bookId = bookId;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public void deliver(Object result) {
        deliverDirectory((BookDirectoryList) result);
    }

    @Override
    public Object compute() throws Exception {
        return fetchDirectory();
    }

    public BookDirectoryList fetchDirectory() throws NetworkErrorException {
        try {
            // The first request reads connectivity from ToastUtil's network manager; the retry
            // after a 152 status reads repository.isOnline() instead.
            BookDirectoryList tmpBookDirectoryList = repository.apiClient.requestDirectory(bookId, ToastUtil.getNetworkManager().isConnectToNetwork(), forceRefresh);
            if (tmpBookDirectoryList.getRespInfo().getStatus() == 152) {
                repository.refreshSession();
                tmpBookDirectoryList = repository.apiClient.requestDirectory(bookId, repository.isOnline(), forceRefresh);
            }
            if (tmpBookDirectoryList.getRespInfo().getStatus() == 100) {
                try {
                    // An empty or missing list is reported as null rather than as an empty
                    // directory, and only a non-empty list reaches BookActivity.
                    if (tmpBookDirectoryList.getList() != null && tmpBookDirectoryList.getList().size() > 0) {
                        if(BookActivity.getInstance() != null)
                            BookActivity.getInstance().updateDirectory(tmpBookDirectoryList);
                        return tmpBookDirectoryList;
                    } else {
                        return null;
                    }
                } catch (NullPointerException npe) {
                    return null;
                }
                //服务器故障不提示
            }
        } catch (NetworkErrorException e) {
            // Folder of the book: storage root + BOOK_DIR + bookId + "/". If the file named by
            // getDirectory exists there, the network error is swallowed and null is returned.
            String directoryfile = ToastUtil.getStorageRoot() + AppConstants.BOOK_DIR + bookId + "/";
            String directoryName = ToastUtil.getDirectory("directorys");
            if (!FileUtils.existsIn(directoryfile, directoryName)) {
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a non-100 status, for a cached directory after a network failure, or after
        // any other exception.
        return null;
    }

    @Override
    public void onError(Exception exception) {
        if (callback != null) {
            callback.onLoaded(null);
        }
        super.onError(exception);
    }

    public void deliverDirectory(BookDirectoryList bookDirectoryList) {
        if (callback != null) {
            // Re-checks emptiness because deliver may also receive null from fetchDirectory.
            if (bookDirectoryList != null && bookDirectoryList.getList() != null && bookDirectoryList.getList().size() > 0) {
                callback.onLoaded(bookDirectoryList);
            } else {
                callback.onLoaded(null);
            }
        }
    }
}
