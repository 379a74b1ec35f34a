/*
 * Submit handler for the comment screen. It reads the trimmed text. If the text is non-empty and
 * the intent carries both bookId and type, it sends a new comment or a reply through a fresh
 * BookRepository. The result goes to the activity's matching inner callback. Empty text shows a
 * toast instead.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class CommentSubmitClickListener
    implements android.view.View.OnClickListener
{

    CommentSubmitClickListener(CommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String s = activity.commentEdit.getText().toString().trim();
        // trim() never returns null, so the length check decides the branch; input made only of
        // spaces trims to "" and reaches the toast.
        if(s != null && s.length() != 0)
        {
            // Without both extras nothing is sent and no message is shown.
            if(activity.getIntent().hasExtra("bookId") && activity.getIntent().hasExtra("type"))
            {
                // type 0 adds a new comment, type 2 replies to an existing one
                switch(activity.getIntent().getIntExtra("type", 0))
                {
                case 0:
                    MobclickAgent.onEvent(ApplicationData.mInstance, "reader_menu_bookreview_writereview_submit");
                    EventTracker.INSTANCE.trackEvent("reader_menu_bookreview_writereview_submit", false);
                    (new BookRepository()).addComment(activity, activity.getIntent().getStringExtra("bookId"), s, activity.new AddCommentCallBack());
                    break;

                // Replies also read comment_id from the intent; any type other than 0 or 2 matches
                // no case and sends nothing.
                case 2:
                    (new BookRepository()).replyComment(activity, activity.getIntent().getStringExtra("bookId"), activity.getIntent().getStringExtra("comment_id"), s, activity.new ReplyCommentCallBack());
                    break;
                }
            }
        } else
        {
            ToastUtil.showToast(activity.getString(R.string.comment_detail_add_null), true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    final CommentActivity activity;

}
