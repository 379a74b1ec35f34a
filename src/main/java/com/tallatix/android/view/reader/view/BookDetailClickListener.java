/*
 * Opens the book's detail page. After closing dialogs it asks BookRepository for the page URL of
 * the current book, and BookUrlCallback opens that URL in the activity once it arrives.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.net.BookRepository;

/**
 * Opens the book's detail page.
 */
@NBSInstrumented
class BookDetailClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    BookDetailClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.closeAllDialogs(true);
        // The book id comes from the activity's BookManager, so a book must be loaded when this is
        // clicked.
        new BookRepository().loadBookUrl(owner.activity, owner.activity.getBookManager().getBookInfo().getBookId(),
                new BookUrlCallback(owner.activity));
        NBSEventTraceEngine.onClickEventExit();
    }
}
