/*
 * Answers the continue-reading dialog of BookReturnClickListener: only a non-null true result
 * opens the stored book in the fragment's activity through the main activity's book opener.
 */
package com.tallatix.android.view.account.task;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.TDMainActivity;

class ContinueReadCallback implements CallBackInterface {

    final BookReturnClickListener parent;
    final BookInfo bookInfo;

    ContinueReadCallback(BookReturnClickListener parent, BookInfo bookInfo) {
        this.parent = parent;
        this.bookInfo = bookInfo;
    }

    @Override
    public Object callBack(Object o) {
        if (o != null) {
            boolean confirm = (Boolean) o;
            if (confirm) {
                try {
                    // Any exception from opening the book is printed and swallowed, and callBack
                    // returns null on every path.
                    TDMainActivity.instance.getBookOpener().openBook(parent.holder.fragment.activity, bookInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
