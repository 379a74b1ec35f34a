/*
 * Opens book 1003's comment list from the reader menu and writes a comment, opens it and replies
 * to it. A second test checks that blank input is refused in the app and that content the server
 * rejects leaves the list empty while the server's message is shown. The write helper taps the
 * given button, types into the comment box and submits, waiting after the first and last steps.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.tallatix.android.view.CommentActivity;
import com.tallatix.mmshuwu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A book's comments and a comment's replies, opened from the reader's menu. */
public class CommentJobsTest extends ListPageTestBase {

    void write(String button, String content) throws Exception {
        device.tap(button);
        device.waitFor(300);
        device.type("comment_edit", content);
        device.tap("comment_submit");
        device.waitFor(1000);
    }

    @Test
    public void aCommentAndAReplyAreWrittenAndListed() throws Exception {
        read("1003");
        menu("book_menubar_bottom_layout_ib_2");
        // A book without comments starts with the empty-list text.
        assertEquals(device.app().getString(R.string.comment_list_empty), text("comment_list_empty"));

        write("comment_list_write", "棋下得真慢");
        // After submitting, the comment screen closes and the list is on top again, now holding
        // the new entry.
        assertEquals(CommentListActivity.class, device.top().getClass());
        assertEquals(1, ((ListView) device.find("comment_list_lv")).getCount());
        assertEquals(device.app().getString(R.string.comment_me_label), text("bookcomment_adapter_tv_username"));
        assertEquals("棋下得真慢", text("bookcomment_adapter_tv_content"));
        assertEquals("0回复", text("bookcomment_adapter_tv_total"));

        device.item("comment_list_lv", 0);
        device.waitFor(1000);
        assertEquals("棋下得真慢", text("child_comment_content"));
        write("child_comment_reply", "慢才有意思");
        assertEquals(ChildCommentListActivity.class, device.top().getClass());
        assertEquals("慢才有意思", text("book_child_comment_adapter_tv_content"));
    }

    @Test
    public void anEmptyCommentIsRefusedHereAndARejectedOneShowsTheServersMessage() throws Exception {
        read("1003");
        menu("book_menubar_bottom_layout_ib_2");
        // Three spaces count as empty, so the comment screen stays open and the next attempt below
        // types into it.
        write("comment_list_write", "   ");
        assertEquals(CommentActivity.class, device.top().getClass());
        assertEquals(device.app().getString(R.string.comment_detail_add_null), ShadowToast.getTextOfLatestToast());

        device.type("comment_edit", "加微信送书");
        device.tap("comment_submit");
        device.waitFor(1000);
        // The server turns this text down, and the toast shows the server's own reason.
        assertEquals("评论含有不允许发布的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) device.find("comment_list_lv")).getCount());
    }
}
