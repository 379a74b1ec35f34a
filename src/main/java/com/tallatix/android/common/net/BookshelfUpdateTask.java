/*
 * Sends the id of every book on the local shelf to the server and compares each returned book's
 * chapter count with the stored count. Books that grew are recorded in the shared UpdateWarnInfo
 * from ApplicationData, whose observers are notified with each such book id. The server's
 * promotion data, or empty strings when it sends none, is saved through PrefUtil. The Promotions
 * object is also kept in a field, so notifyResult can pass it on after compute returns. The result
 * is the number of books with new chapters, or 0 on any failure.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookInfoList;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.Promotions;
import com.tallatix.android.model.UpdateWarnInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Checks bookshelf updates as an Activity task.
 */
class BookshelfUpdateTask extends ActivityTask {
    final BookRepository repository;
    final CallBackInterface startCallback;
    final CallBackInterface resultCallback;
    /**
     * Written by checkBookUpdates and read by notifyResult, so it carries state between the two;
     * it stays null when the check fails.
     */
    Promotions promotions = null;

    BookshelfUpdateTask(BookRepository repository, Activity activity, CallBackInterface startCallback,
                        CallBackInterface resultCallback) {
        super(activity);
        this.repository = repository;
        this.startCallback = startCallback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void deliver(Object result) {
        notifyResult((Integer)result);
    }

    @Override
    public Object compute() throws Exception {
        return checkBookUpdates();
    }

    //更新检测方法
    public Integer checkBookUpdates() throws Exception {
        try {
            BookShelfDao bookshelfDao = new BookShelfDao();
            List<BookInfo> bookList = bookshelfDao.queryAllBooks();
            // Each id is followed by "|": books A and B give "A|B|", and an empty shelf sends "".
            StringBuffer bookIdBuffer = new StringBuffer("");
            if (bookList != null && bookList.size() > 0) {
                String bookId;
                for (int i = 0; i < bookList.size(); i++) {
                    bookId = bookList.get(i).getBookId();
                    bookIdBuffer.append(bookId + "|");
                }
            }

            BookInfoList tmpBookInfo = repository.apiClient.requestUpdates(bookIdBuffer.toString());
            if (tmpBookInfo.getRespInfo().getStatus() == 152) {
                repository.refreshSession();
                tmpBookInfo = repository.apiClient.requestUpdates(bookIdBuffer.toString());
            }
            if (tmpBookInfo.getRespInfo().getStatus() == 100) {
                List<BookInfo> updateList = tmpBookInfo.getList();
                UpdateWarnInfo warnInfo = ApplicationData.getUpdateWarnInfo();
                // New synchronized maps replace the previous results on each successful check, so
                // entries from an earlier run do not carry over.
                warnInfo.isUpdateList = Collections.synchronizedMap(new HashMap<>());
                warnInfo.updateBookInfo = Collections.synchronizedMap(new HashMap<>());
                warnInfo.isUpdate = true;
                if (null != updateList) {
                    String bookId;
                    bookList = bookshelfDao.queryAllBooks();
                    int i, j;
                    for (i = 0; i < updateList.size(); i++) {
                        BookInfo tmpUpdateBook = updateList.get(i);
                        bookId = tmpUpdateBook.getBookId();
                        for (j = 0; j < bookList.size(); j++) {
                            BookInfo book = bookList.get(j);
                            if (bookId.equals(book.getBookId())) {
                                if (warnInfo.isUpdate) {
                                    int updateSize = tmpUpdateBook.getChapterTotalSize();
                                    if (null != warnInfo.isUpdateList) {
                                        // Every matched book gets an entry: true when the server
                                        // count is higher, false otherwise. For example, a server
                                        // count of 120 against a stored 118 stores true, notifies
                                        // observers with the id, sets the in-memory book's total
                                        // to 120 and keeps the server BookInfo in updateBookInfo.
                                        warnInfo.isUpdateList.put(bookId, updateSize > book.getChapterTotalSize());
                                        if (updateSize > book.getChapterTotalSize()) {
                                            warnInfo.setChanged();
                                            warnInfo.notifyObservers(book.getBookId());
                                            book.setBookTotalSize(tmpUpdateBook.getChapterTotalSize());
                                            warnInfo.updateBookInfo.put(bookId, tmpUpdateBook);
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Saved promotions are overwritten on every successful check; with none, the three
                // keys are saved as empty strings.
                promotions = tmpBookInfo.getPromotions();
                if (promotions != null) {
                    HashMap<String,String> promotions1 = new HashMap<String, String>();
                    promotions1.put("promotionsId",promotions.getId());
                    promotions1.put("promotionsMessage",promotions.getMessage());
                    promotions1.put("promotionsLink",promotions.getPromotionsLink());
                    PrefUtil.savePromotions(promotions1);
                }else{
                    HashMap<String,String> promotions2 = new HashMap<String, String>();
                    promotions2.put("promotionsId","");
                    promotions2.put("promotionsMessage","");
                    promotions2.put("promotionsLink","");
                    PrefUtil.savePromotions(promotions2);
                }
                // Counts only books whose chapter count rose, since updateBookInfo is filled only
                // in that branch.
                return warnInfo.updateBookInfo.size();
            }
            //服务器数据错误不提示
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a non-100 status or after any exception.
        return 0;
    }

    public void notifyResult(Integer tmpBookInfo) {
        // startCallback fires only when at least one book gained chapters; resultCallback fires
        // whenever promotions arrived, whatever the count.
        if (tmpBookInfo > 0) {
            startCallback.callBack(tmpBookInfo);
        }
        if(promotions != null){
              resultCallback.callBack(promotions);
        }
    }

}
