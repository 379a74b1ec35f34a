package com.tallatix.android.view.browser;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

/**
 * Result of "tadu:addfavorites": a book added to the shelf is reported to the page's callback as
 * "book_add_success". The callback may be null.
 */
final class AddShelfCallback implements CallBackInterface {
    final CallBackInterface callBack;

    AddShelfCallback(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    @Override
    public Object callBack(Object result) {
        if (result instanceof BookInfo && callBack != null) {
            BookInfo bookInfo = (BookInfo) result;
            if (bookInfo.getResponseInfo() == null || bookInfo.getResponseInfo().getStatus() == 100) {
                callBack.callBack("book_add_success");
            }
        }
        return null;
    }
}
