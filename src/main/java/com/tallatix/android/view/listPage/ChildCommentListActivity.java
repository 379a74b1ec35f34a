/*
 * Shows one comment from intent extras at the top and its replies in a list below. Replies passed
 * in through the extras are used directly; otherwise reload requests them from BookRepository, and
 * the callback hands the result to showChildComments. Both paths leave the list in the comments
 * field and post a ListSetupRunnable to fill the ListView from it. The reply button opens the
 * reply dialog through AppDialogHelper, and ReplyCallback then reloads the list.
 */
package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentChildList;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

import java.util.List;

/**
 * A comment and its replies. Extras: bookId, commentId, userName, comment, time, commentHead,
 * childCommentNum, themeNum, and childCommentList when the replies are already loaded.
 */
public class ChildCommentListActivity extends BaseActivity {
    View header;
    /**
     * Null until replies arrive, and again after a failed request; ListSetupRunnable reads it from
     * this field.
     */
    List<BookCommentChildInfo> comments;
    PageStateHelper pageHelper;
    int themeNum;
    private String bookId;
    private String commentId;
    private ListView listView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_comment_list_activity);
        // Missing extras become an empty Bundle, so the lookups below return null or 0 instead of
        // throwing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        bookId = extras.getString("bookId");
        commentId = extras.getString("commentId");
        themeNum = extras.getInt("themeNum");
        header = findViewById(R.id.child_comment_header);
        ((TextView) findViewById(R.id.child_comment_username)).setText(extras.getString("userName"));
        ((TextView) findViewById(R.id.child_comment_content)).setText(extras.getString("comment"));
        ((TextView) findViewById(R.id.child_comment_time)).setText(extras.getString("time"));
        String head = extras.getString("commentHead");
        // An image is requested only for a non-empty URL; otherwise the layout's own image stays.
        if (head != null && head.length() > 0) {
            Glide.with(this).load(head).placeholder(R.drawable.default_head)
                    .into((ImageView) findViewById(R.id.child_comment_head));
        }
        pageHelper = new PageStateHelper(findViewById(R.id.child_comment_loading));
        listView = (ListView) findViewById(R.id.child_comment_lv);
        findViewById(R.id.child_comment_back).setOnClickListener(new FinishListener(this));
        findViewById(R.id.child_comment_reply).setOnClickListener(new ReplyClickListener(this));
        // Unchecked cast: the extra must be a serialized List of BookCommentChildInfo when
        // present.
        comments = (List<BookCommentChildInfo>) extras.getSerializable("childCommentList");
        if (comments != null) {
            // Posted, like the reload path, so the list is filled from the message queue.
            listView.post(new ListSetupRunnable(this, listView));
        } else {
            reload();
        }
    }

    void reload() {
        // Each request puts the page helper back in state 0 first.
        pageHelper.setState(0);
        // Asks for up to 50 replies from offset 0, so longer threads show only their first 50.
        new BookRepository().getChildComments(this, false, bookId, commentId, 0, 50, new ChildCommentCallback(this));
    }

    /** The loaded replies; null shows the failure view. */
    void showChildComments(BookCommentChildList list) {
        // A null list clears comments, which is how the failure view is reached.
        comments = list == null ? null : list.getBookCommentChildInfoList();
        listView.post(new ListSetupRunnable(this, listView));
    }

    void reply() {
        AppDialogHelper.createReplyAppraise(this, bookId, commentId, new ReplyCallback(this));
    }

    /** A tap on a reply answers the comment too. */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reply();
        }
    }

    static class ReplyClickListener implements View.OnClickListener {
        final ChildCommentListActivity activity;

        ReplyClickListener(ChildCommentListActivity childCommentListActivity) {
            activity = childCommentListActivity;
        }

        @Override
        public void onClick(View v) {
            activity.reply();
        }
    }

    static class FinishListener implements View.OnClickListener {
        final ChildCommentListActivity activity;

        FinishListener(ChildCommentListActivity childCommentListActivity) {
            activity = childCommentListActivity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** After a reply was sent, the replies are loaded again. */
    static class ReplyCallback implements CallBackInterface {
        final ChildCommentListActivity activity;

        ReplyCallback(ChildCommentListActivity childCommentListActivity) {
            activity = childCommentListActivity;
        }

        @Override
        public Object callBack(Object obj) {
            // Any callback result triggers a full reload of the replies.
            activity.reload();
            return null;
        }
    }
}
