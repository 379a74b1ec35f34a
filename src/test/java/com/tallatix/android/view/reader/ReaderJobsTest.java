package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.reader.core.PageView;
import com.tallatix.stub.server.StubServer;

import org.junit.Test;

/** Opening an online book, turning pages and chapters, paid chapters and leaving the reader. */
public class ReaderJobsTest extends AppTestBase {

    BookActivity open(String bookId) throws Exception {
        mainScreen();
        device.tap("main_tab_bookstore");
        device.waitFor(300);
        device.link("tadu:readbook/" + bookId);
        device.waitFor(2500);
        return (BookActivity) device.top();
    }

    int chapter(BookActivity reader) {
        return reader.getBookManager().getChapter().getChapterNum();
    }

    @Test
    public void chaptersLoadAndTurnAndTheShelfReopensTheSavedPosition() throws Exception {
        BookActivity reader = open("1001");
        PageView page = reader.getReadView();
        assertEquals(1, chapter(reader));
        assertTrue(page.getPageText().length() > 0);
        while (chapter(reader) == 1) {
            device.tap("book_activity_next");
            device.waitFor(300);
        }
        assertEquals(2, chapter(reader));

        device.back();
        device.tap("dialog_exit_certain_btn");
        assertEquals(2, new BookShelfDao().queryBookById("1001").getChapterInfo().getChapterNum());

        device.item("bookshelf_activity_main_layout_gridView", 0);
        device.waitFor(1500);
        reader = (BookActivity) device.top();
        assertEquals(2, chapter(reader));
        device.tap("book_activity_prev");
        device.waitFor(300);
        assertEquals(1, chapter(reader));
    }

    @Test
    public void leavingWithoutAddingKeepsTheShelfEmpty() throws Exception {
        BookActivity reader = open("1003");
        device.back();
        device.tap("dialog_exit_cancel_btn");
        device.waitFor(300);
        assertTrue(reader.isFinishing());
        assertNull(new BookShelfDao().queryBookById("1003"));
    }

    @Test
    public void aPaidChapterOpensTheBuyPageAndBuyingWithoutBalanceGoesToRecharge() throws Exception {
        BookActivity reader = open("1001");
        device.tap("book_activity_menu");
        device.tap("dialog_jump_layout_btn_next_chapter");
        device.waitFor(1000);
        device.tap("book_activity_menu");
        device.tap("dialog_jump_layout_btn_next_chapter");
        device.waitFor(1500);
        assertTrue(device.top() instanceof PopBrowserActivity);
        String chapterId = reader.getBookManager().getChapter().getChapterId();
        device.link("tadu:subscribeChapter/1001/" + chapterId + "/false/false");
        device.waitFor(1500);
        assertEquals("http://127.0.0.1:18080/ci/pay/page?bookId=1001", device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void offlineTheConnectDialogShowsAndAFailedLoadOffersRetry() throws Exception {
        BookActivity reader = open("1003");
        ConnectivityManager cm = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        device.tap("book_activity_next");
        assertEquals("网络提示", ((TextView) device.find("dialog_textview_layout_tv_title")).getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        server.stop(0);
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(1500);
        assertEquals("读取失败", ((TextView) device.find("dialog_textview_layout_tv_title")).getText().toString());
        server = StubServer.start(18080);
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(1500);
        assertEquals(2, chapter(reader));
        assertTrue(reader.getReadView().getPageText().length() > 0);
    }

    @Test
    public void aBookTakenOffSaleShowsTheOffSaleDialog() throws Exception {
        BookActivity reader = open("9999");
        assertEquals("书籍已下架", ((TextView) device.find("dialog_textview_layout_tv_title")).getText().toString());
        device.tap("dialog_textview_layout_btn_2");
        assertTrue(reader.isFinishing());
    }
}
