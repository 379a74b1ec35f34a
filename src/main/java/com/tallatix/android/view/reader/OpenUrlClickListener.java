/*
 * Opens the book's URL from the end-info screen. A non-empty cached bookUrl opens straight away in
 * the running BookActivity. When the URL is missing or no reader instance exists, it is fetched
 * from BookRepository by bookId and OpenUrlCallback opens it later.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.net.BookRepository;

@NBSInstrumented
class OpenUrlClickListener implements View.OnClickListener {
    final BookEndInfoActivity activity;

    OpenUrlClickListener(BookEndInfoActivity bookEndInfoActivity) {
        activity = bookEndInfoActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String s = activity.bookUrl;
        if (s != null && s.length() != 0 && BookActivity.getInstance() != null) {
            BookActivity.getInstance().openUrl(s);
        } else {
            new BookRepository().loadBookUrl(activity, activity.bookId, new OpenUrlCallback(this));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
