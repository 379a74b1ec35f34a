/*
 * Opens the comment list of the current book. It clears the comment dot flag, closes dialogs, then
 * starts CommentListActivity with the book id as an extra and a bundle of list settings.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.listPage.CommentListActivity;

/**
 * Opens the book's comments and clears the comment dot.
 */
@NBSInstrumented
class CommentNewsClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    CommentNewsClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        PrefUtil.putBoolean("isShowCommentNews", false);
        owner.closeAllDialogs(true);
        BookInfo book = owner.activity.getBookManager().getBookInfo();
        Bundle bundle = new Bundle();
        // The list type 3 is passed through as is.
        bundle.putInt("listTypeId", 3);
        bundle.putString("bookName", book.getBookName());
        bundle.putString("bookId", book.getBookId());
        // Night mode sends theme 6, and day mode sends the current theme number.
        bundle.putInt("themeNum", owner.activity.getSettings().isNightMode() ? 6 : owner.activity.getSettings().getTheme());
        Intent intent = new Intent(owner.activity, CommentListActivity.class);
        // The book id travels twice, as "BOOK_ID" and inside the "BOOK_INFO" bundle.
        intent.putExtra("BOOK_ID", book.getBookId());
        intent.putExtra("BOOK_INFO", bundle);
        owner.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
