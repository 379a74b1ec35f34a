/*
 * Callback for a single book's delete confirmation: when the value passed in is Boolean true, it
 * deletes the stored book through the controller and shows a short success toast. It always
 * returns null.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mmshuwu.R;

class DeleteBookCallback implements CallBackInterface {
    final BookshelfDialogManager dialogManager;
    final BookInfo bookInfo;
    final Activity activity;

    DeleteBookCallback(BookshelfDialogManager bookshelfDialogManager, BookInfo bookInfo, Activity activity) {
        this.dialogManager = bookshelfDialogManager;
        this.bookInfo = bookInfo;
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        // Null or false means the delete was declined, so nothing happens; a value that is not a
        // Boolean would throw ClassCastException here.
        if (!(obj == null || !((Boolean) obj).booleanValue())) {
            this.dialogManager.controller.deleteBook(this.bookInfo, true);
            ToastUtil.showToast(this.activity.getString(R.string.book_history_delete_success), false);
        }
        return null;
    }
}
