/*
 * Opens books in the reader and drives the catalog and bookmark tabs from its menu. The tests
 * cover jumping to chapters, the list footer, an offline load, a failed load with retry, and
 * adding, deleting and clearing bookmarks. The catalog helper opens the catalog and returns its
 * list, whose count is the chapter count plus a header row and a footer row. bookmarkHere taps the
 * bookmark item of the open more popup and asserts that the current page now holds a mark.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;
import com.tallatix.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The catalog and the bookmarks of a book, opened from the reader's menu. */
public class DirectoryJobsTest extends ListPageTestBase {

    ListView catalog() throws Exception {
        menu("book_menubar_bottom_layout_ib_0");
        return (ListView) device.find("dirfragment_layout_lv");
    }

    void bookmarkHere() throws Exception {
        device.tap("book_menubar_top_more_bookmark");
        device.waitFor(500);
        assertTrue(reader().getBookManager().getCurrentPage().hasBookmark());
    }

    @Test
    public void tappingAChapterInTheCatalogOpensTheReaderThere() throws Exception {
        BookActivity reader = read("1003");
        catalog();
        device.tapIn("dirfragment_layout_lv", 1 + 2, "bookdirectory_adapter_fl"); // row 0: header
        // The chosen chapter loads asynchronously, so the test polls for a line of its text.
        await(() -> reader.getReadView().getPageText().contains("很多年后"));
        assertSame(reader, device.top()); // the open reader (single task) takes the chapter
        assertEquals(3, chapterShown());

        // back to chapter 1, on the device already (no answer from the server): the book keeps its name
        catalog();
        device.tapIn("dirfragment_layout_lv", 1, "bookdirectory_adapter_fl");
        await(() -> chapterShown() == 1 && reader.getReadView().getContentDescription().toString().startsWith("第一局 落子\n"));
        String page = reader.getReadView().getContentDescription().toString();
        assertTrue(page, page.startsWith("第一局 落子\n"));  // the header
        catalog();
        assertEquals("竹林棋话", text("mydirmark_title"));
        device.back();
        device.back();
        device.tap("dialog_exit_certain_btn");   // 加入书架
        device.tap("main_tab_bookshelf");
        // Confirming the exit dialog shelves the book, so the first shelved entry is this one; it
        // must have the book's name and a non-empty cover URL.
        BookInfo shelved = TDMainActivity.instance.getBookShelfPresenter().getAllBooks().get(0);
        assertEquals("竹林棋话", shelved.getBookName());
        assertTrue(shelved.getBookCoverPicUrl().length() > 0);
    }

    @Test
    public void footerAtTheLastChapterSaysAllIsShownAndAddsNothing() throws Exception {
        read("1003");
        ListView list = catalog();
        // The footer is the last visible child; clicking it asks for more chapters.
        list.getChildAt(list.getChildCount() - 1).performClick();
        device.waitFor(1000);
        assertEquals("已显示全部数据", text("mylist_more_layout_tv_message"));
        // Nothing was added: still 3 chapters plus the header and footer rows.
        assertEquals(3 + 2, list.getCount());
    }

    @Test
    public void offlineTheCachedCatalogShowsAndAFailedLoadOffersRetry() throws Exception {
        read("1001");
        // With the network off, the catalog comes from what the device already holds for book
        // 1001: 5 chapters plus 2 rows.
        device.network(false);
        assertEquals(5 + 2, catalog().getCount());
        device.back();
        device.network(true);

        // With the server stopped, the next catalog load fails. A new server on the same port is
        // started before the retry tap and stored back in server.
        server.stop(0);
        menu("book_menubar_bottom_layout_ib_0");
        assertEquals("目录获取失败，点击重试", text("dirfragment_layout_tv_error"));
        server = StubServer.start(18080);
        device.tap("dirfragment_layout_ll_nodata_fail");
        device.waitFor(1500);
        assertEquals(5 + 2, ((ListView) device.find("dirfragment_layout_lv")).getCount());
    }

    @Test
    public void bookmarksAreListedOneIsDeletedByLongPressAndATapOpensTheReaderThere() throws Exception {
        read("1003");
        for (int chapter = 1; chapter <= 2; chapter++) { // a bookmark on chapters 1 and 2, then on to 3
            menu("book_menubar_top_layout_more");
            bookmarkHere();
            device.tap("book_menubar_top_layout_more"); // closes the popup
            device.tap("dialog_jump_layout_btn_next_chapter");
            // The lambda needs an effectively final copy of the loop counter.
            final int next = chapter + 1;
            await(() -> chapterShown() == next);
            device.back();
        }
        assertEquals(3, chapterShown());

        catalog();
        device.tap("mydirmark_tab_bookmark");
        device.waitFor(300);
        ListView marks = (ListView) device.find("markfragment_layout_lv");
        // One mark each on chapters 1 and 2.
        assertEquals(2, marks.getCount());
        device.longItem("markfragment_layout_lv", 0);
        // The chapter label is read before the delete, from the first row, the one just
        // long-pressed, so the remaining row can be told apart from it.
        String deleted = text("bookmark_adapter_tv_chapter");
        device.tap("mark_long_item_delete");
        assertEquals(1, marks.getCount());
        String kept = text("bookmark_adapter_tv_chapter");
        assertTrue(!kept.equals(deleted));

        device.item("markfragment_layout_lv", 0);
        // Opening the remaining mark moves the reader off chapter 3 to whichever of the first two
        // chapters it marks.
        await(() -> chapterShown() != 3);
        assertTrue(chapterShown() == 1 || chapterShown() == 2);
    }

    @Test
    public void clearingAllBookmarksWaitsForTheConfirm() throws Exception {
        read("1003");
        menu("book_menubar_top_layout_more");
        bookmarkHere();
        device.back();
        catalog();
        device.tap("mydirmark_tab_bookmark");
        device.longItem("markfragment_layout_lv", 0);
        device.tap("mark_long_item_clearall");
        // Cancel must leave the single mark in place.
        device.tap("markfragment_clearall_cancel");
        assertEquals(1, ((ListView) device.find("markfragment_layout_lv")).getCount());

        device.longItem("markfragment_layout_lv", 0);
        device.tap("mark_long_item_clearall");
        device.tap("markfragment_clearall_certain");
        // After the confirm, the list is empty and its no-data image is visible.
        assertEquals(View.VISIBLE, device.find("markfragment_layout_iv_nodata").getVisibility());
        assertEquals(device.app().getString(R.string.bookmark_delete_success), ShadowToast.getTextOfLatestToast());
    }
}
