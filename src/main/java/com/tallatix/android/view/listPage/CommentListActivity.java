/*
 * Shows a book's comments through a BookCommentAdapter2 built over the activity's own comments
 * list. reload asks BookRepository for the first page, and showComments replaces the list's
 * contents with the result. The Listener class serves both the button clicks and the load
 * callback. A row tap copies that comment's fields into extras for ChildCommentListActivity.
 */
package com.tallatix.android.view.listPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.BookCommentList;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.listPage.adapter.BookCommentAdapter2;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's comments. Extras: BOOK_ID, and BOOK_INFO (bookId, bookName, themeNum, listTypeId).
 * A row opens its replies; "write" opens the comment editor and reloads afterwards.
 */
public class CommentListActivity extends BaseActivity {
    /**
     * reload only asks for offset 0, so at most this many comments are shown.
     */
    static final int PAGE_SIZE = 50;

    private String bookId;
    private Bundle bookInfo;
    private BookCommentAdapter2 adapter;
    private TextView emptyView;
    /**
     * One list for the life of the activity: showComments clears and refills it, and
     * ItemClickListener indexes it by row position.
     */
    private final List<BookCommentInfo> comments = new ArrayList<BookCommentInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_activity);
        bookId = getIntent().getStringExtra("BOOK_ID");
        bookInfo = getIntent().getBundleExtra("BOOK_INFO");
        // Without BOOK_INFO, a bundle with only bookId is built, so the title shows null and
        // themeNum later reads 0.
        if (bookInfo == null) {
            bookInfo = new Bundle();
            bookInfo.putString("bookId", bookId);
        }
        ((TextView) findViewById(R.id.comment_list_title)).setText(bookInfo.getString("bookName"));
        emptyView = (TextView) findViewById(R.id.comment_list_empty);
        ListView listView = (ListView) findViewById(R.id.comment_list_lv);
        adapter = new BookCommentAdapter2(comments, this, bookInfo);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        Listener listener = new Listener(this);
        findViewById(R.id.comment_list_back).setOnClickListener(listener);
        findViewById(R.id.comment_list_write).setOnClickListener(listener);
        reload();
    }

    /** Loads the first page of comments again. */
    void reload() {
        // A new Listener receives each result, and the result replaces the old list rather than
        // adding to it.
        new BookRepository().loadComments(this, bookId, 0, PAGE_SIZE, false, new Listener(this));
    }

    void showComments(BookCommentList list) {
        comments.clear();
        // A null response and a response with a null inner list both leave the list empty.
        if (list != null && list.getList() != null) {
            comments.addAll(list.getList());
        }
        adapter.setComments(comments);
        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        // Set even while hidden: a null response gives the failure text, anything else the empty
        // text.
        emptyView.setText(list == null ? R.string.comment_list_fail : R.string.comment_list_empty);
    }

    void openReplies(BookCommentInfo comment) {
        Intent intent = new Intent(this, ChildCommentListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("commentId", comment.getCommentId());
        intent.putExtra("userName", comment.getName());
        intent.putExtra("comment", comment.getContent());
        intent.putExtra("time", comment.getTime());
        intent.putExtra("commentHead", comment.getHeadImage());
        intent.putExtra("childCommentNum", comment.getChildCommentTotal());
        // Read from the book info, 0 when absent.
        intent.putExtra("themeNum", bookInfo.getInt("themeNum"));
        startActivity(intent);
    }

    static class Listener implements View.OnClickListener, BookRepository.CommentListener {
        final CommentListActivity activity;

        Listener(CommentListActivity commentListActivity) {
            activity = commentListActivity;
        }

        @Override
        public void onClick(View v) {
            // Any view other than back counts as the write button.
            if (v.getId() == R.id.comment_list_back) {
                activity.finish();
            } else {
                AppDialogHelper.createMoreAppraise(activity, activity.bookId, new CommentCallback(activity));
            }
        }

        @Override
        public void onCommentsLoaded(BookCommentList list) {
            activity.showComments(list);
        }
    }

    static class ItemClickListener implements AdapterView.OnItemClickListener {
        final CommentListActivity activity;

        ItemClickListener(CommentListActivity commentListActivity) {
            activity = commentListActivity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes comments directly, since this list adds no header rows.
            activity.openReplies(activity.comments.get(position));
        }
    }
}
