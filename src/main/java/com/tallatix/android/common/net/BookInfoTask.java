/*
 * Fetches a book's details, saves its cover image under COVER_DIR, adds the book to the main
 * screen's bookshelf when it is not already there, then shows a toast and passes the BookInfo to
 * an optional callback. The static BookRepository.skipAddToast flag links consecutive runs. An
 * addToShelf run sets the flag, so the next run without addToShelf skips its named-book toast, and
 * that run clears the flag again.
 */
package com.tallatix.android.common.net;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;

/**
 * Loads one book-info response as an Activity task.
 */
class BookInfoTask extends ActivityTask {
    final BookRepository repository;
    final String bookId;
    final boolean addToShelf;
    /**
     * Separate from the owner activity given to the base; used only to resolve the string resource
     * for the toast.
     */
    final Activity activity;
    final CallBackInterface callback;

    BookInfoTask(BookRepository repository, Activity ownerActivity, ApiRequestClient apiClient, String key,
                 boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, String bookId,
                 boolean addToShelf, Activity activity, CallBackInterface callback) {
        super(ownerActivity, apiClient, key, useLoadingPage, processErrors, cancelOnBackPressed);
        this.repository = repository;
        this.bookId = bookId;
        this.addToShelf = addToShelf;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void deliver(Object result) {
        showAddResult((BookInfo) result);
    }

    @Override
    public Object compute() throws Exception {
        return fetchBookInfo();
    }

    /**
     * A status of 152 gets one session refresh and a single retry; any other status but 100 is
     * thrown as a ResponseErrorException. The cover download and shelf add are best effort: an
     * exception there is printed and the info is still returned.
     */
    public BookInfo fetchBookInfo() throws Exception {
        BookInfo tmpBookinfo = repository.apiClient.requestBookInfo(bookId);
        if (tmpBookinfo.getResponseInfo().getStatus() == 152) {
            repository.refreshSession();
            tmpBookinfo = repository.apiClient.requestBookInfo(bookId);
        }
        if (tmpBookinfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseErrorException(tmpBookinfo.getResponseInfo());
        }
        if (tmpBookinfo != null) {
            try {
                //下载画架封面
                String picUrl = tmpBookinfo.getBookCoverPicUrl();
                // The image name is the text after the last slash, and the extension is cut only
                // when a dot sits after the first character. For example, ".../abc.jpg" gives
                // "abc", while ".png" is kept whole because its dot is at index 0.
                String imgName = picUrl.substring(picUrl.lastIndexOf("/") + 1,picUrl.length());

                if(!TextUtils.isEmpty(imgName)) {
                    if(imgName.indexOf(".") > 0)
                    imgName = imgName.substring(0, imgName.lastIndexOf("."));
                    try {
                        BookCacheUtils.saveBookCover(picUrl, AppConstants.COVER_DIR, imgName);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // findBookIndex returns -1 when the book is absent, so a book already on the shelf
                // is not appended twice; refreshView runs in both cases.
                if (TDMainActivity.instance.getBookshelf().findBookIndex(tmpBookinfo.getBookId()) == -1)
                    TDMainActivity.instance.getBookshelf().appendBook(tmpBookinfo);
                TDMainActivity.instance.getBookshelf().refreshView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tmpBookinfo;
    }

    public void showAddResult(BookInfo bookinfo) {
        try {
            // With addToShelf the generic success toast shows and the flag is raised. Otherwise
            // the named-book toast shows only when the flag is down, and the flag is reset
            // afterwards.
            if(addToShelf) {
                BookRepository.skipAddToast = true;
                ToastUtil.showToast(R.string.book_add_bookshelf_success,false);
            }else{
                if(!BookRepository.skipAddToast)
                    ToastUtil.showToast("《"+bookinfo.getBookName()+"》"+ activity.getString(R.string.book_shelf_add_success),false);
                BookRepository.skipAddToast = false;
            }
            if (callback != null) {
                callback.callBack(bookinfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
