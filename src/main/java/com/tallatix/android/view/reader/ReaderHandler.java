/*
 * Handler bound to the given Looper that forwards each non-null message's what code to the
 * activity's readerController.onMessage before the default Handler processing; null messages are
 * ignored.
 */
package com.tallatix.android.view.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReaderHandler extends Handler {
    final BookActivity.HandlerHolder owner;

    ReaderHandler(BookActivity.HandlerHolder handlerHolder, Looper looper) {
        super(looper);
        owner = handlerHolder;
    }

    public void handleMessage(Message message) {
        if (message != null) {
            owner.activity.readerController.onMessage(message.what);
            super.handleMessage(message);
            return;
        }
    }
}
