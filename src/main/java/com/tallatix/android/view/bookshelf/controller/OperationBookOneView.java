/*
 * Fills a single recommended-book card (cover, title and comment) from an operation's book list
 * and reports through a callback. The constructor looks up the views and loads immediately.
 * loadBook can be called again, for example after setOperation, and each call may pick a different
 * book. A missing or empty list hides the card. The callback receives a reused list holding the
 * root view and the visible flag, and it fires whether the card was shown or hidden.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.OperationTop;
import com.tallatix.android.model.OperationTopBookInfo;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OperationBookOneView {
    private View rootView = null;
    private ImageView coverImage;
    private TextView commentView;
    private TextView titleView;
    private List<OperationTopBookInfo> bookList = null;
    private OperationTop operation;
    private Random random;
    private List callbackArgs;
    private boolean visible;
    CallBackInterface callback;

    public OperationBookOneView(View root, OperationTop operationTop, CallBackInterface callback, boolean isVisible) {
        this.rootView = root;
        this.callback = callback;
        this.operation = operationTop;
        this.callbackArgs = new ArrayList();
        this.visible = isVisible;
        initViews();
    }

    /**
     * Changes only the flag sent with the next callback.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private void initViews() {
        random = new Random();
        coverImage = (ImageView) rootView.findViewById(R.id.iv_bookshelf_operation_bookone_book);
        commentView = (TextView) rootView.findViewById(R.id.tv_bookshelf_operation_bookone_book_text);
        titleView = (TextView) rootView.findViewById(R.id.tv_bookshelf_operation_bookone_book_title);
        loadBook();
    }

    public void loadBook() {
        try {
            int index = 0;
            try {
                bookList = operation.getBookList();
                if (bookList == null || bookList.size() < 1) {
                    rootView.setVisibility(View.GONE);
                    return;
                } else {
                    rootView.setVisibility(View.VISIBLE);
                }
                // With one book the index stays 0; with more, nextInt picks evenly from 0 to
                // size−1, so five books give an index from 0 to 4.
                if (bookList.size() > 1) {
                    index = random.nextInt(bookList.size());
                }
                OperationTopBookInfo item = bookList.get(index);
                com.bumptech.glide.Glide.with(coverImage.getContext()).load(item.getBookCover()).placeholder(R.drawable.default_book_cover).into(coverImage);
                titleView.setText(item.getBookTitle());
                commentView.setText(item.getComments());
                // The click listener is bound to the item drawn on this load.
                rootView.setOnClickListener(new TopBookClickListener(this, item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // The finally block runs on every exit, including the early return for an empty list,
            // so the callback fires after each load attempt.
            callbackArgs.clear();
            if (rootView != null) {
                callbackArgs.add(rootView);
            }
            callbackArgs.add(Boolean.valueOf(visible));
            callback.callBack(callbackArgs);
        }
    }

    public OperationTop getOperation() {
        return operation;
    }

    public void setOperation(OperationTop operation) {
        this.operation = operation;
    }
}
