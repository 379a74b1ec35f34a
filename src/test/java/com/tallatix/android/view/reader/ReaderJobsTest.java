/*
 * Drives the reader as a user would, through the device helper from AppTestBase. Each test opens a
 * book by handing a readbook link to the bookstore's web view, then taps reader controls. It then
 * checks the chapter number held by the reader's book manager, the shelf database, the latest
 * toast or the URL extra of the Activity on top. The waits after each step let the main looper and
 * background loads run. The tests expect book 1001 to have chapter 3 paid, book 1003 to be free to
 * its end, and book 9999 to be off sale.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.reader.core.PageView;
import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Opening an online book, turning pages and chapters, paid chapters and leaving the reader. */
public class ReaderJobsTest extends AppTestBase {

    /**
     * Switches to the bookstore tab first because the link is handed to the web view on screen,
     * and the device throws when none is shown. The 2500 ms wait lets the reader Activity start
     * and load its first chapter before it is cast from the top of the stack.
     */
    BookActivity open(String bookId) throws Exception {
        mainScreen();
        device.tap("main_tab_bookstore");
        device.waitFor(300);
        device.link("tadu:readbook/" + bookId);
        device.waitFor(2500);
        return (BookActivity) device.top();
    }

    /**
     * Reads the number from the book manager's current chapter, which counts from 1, as the first
     * assertion after opening shows.
     */
    int chapter(BookActivity reader) {
        return reader.getBookManager().getChapter().getChapterNum();
    }

    @Test
    public void chaptersLoadAndTurnAndTheShelfReopensTheSavedPosition() throws Exception {
        BookActivity reader = open("1001");
        PageView page = reader.getReadView();
        assertEquals(1, chapter(reader));
        assertTrue(page.getPageText().length() > 0);
        // Turns pages until the chapter number leaves 1. The 300 ms wait gives each turn time to
        // load the next page or chapter.
        while (chapter(reader) == 1) {
            device.tap("book_activity_next");
            device.waitFor(300);
        }
        assertEquals(2, chapter(reader));

        // Back from the reader asks about adding the book to the shelf. Confirming stores the book
        // together with the chapter it was on, 2 here.
        device.back();
        device.tap("dialog_exit_certain_btn");
        assertEquals(2, new BookShelfDao().queryBookById("1001").getChapterInfo().getChapterNum());

        // Reopening the book from the first shelf cell must land on the saved chapter 2, not on
        // the start of the book.
        device.item("bookshelf_activity_main_layout_gridView", 0);
        device.waitFor(1500);
        reader = (BookActivity) device.top();
        assertEquals(2, chapter(reader));
        // The content description begins with the chapter's title line, so the page shown is the
        // start of chapter 2.
        assertTrue(reader.getReadView().getContentDescription().toString().startsWith("第二章 邻居\n"));  // the header
        device.tap("book_activity_prev");
        device.waitFor(300);
        assertEquals(1, chapter(reader));

        device.back();   // on the shelf: no exit dialog
        device.item("bookshelf_activity_main_layout_gridView", 0);
        device.waitFor(1500);
        assertEquals(1, chapter((BookActivity) device.top()));   // where it was left, in the same run
    }

    @Test
    public void leavingWithoutAddingKeepsTheShelfEmpty() throws Exception {
        BookActivity reader = open("1003");
        device.back();
        device.tap("dialog_exit_cancel_btn");
        device.waitFor(300);
        // Cancelling still closes the reader, but the book is not stored on the shelf.
        assertTrue(reader.isFinishing());
        assertNull(new BookShelfDao().queryBookById("1003"));
    }

    @Test
    public void aPaidChapterOpensTheBuyPageAndBuyingWithoutBalanceGoesToRecharge() throws Exception {
        BookActivity reader = open("1001");
        // Uses the menu's next-chapter button twice, from chapter 1 to 2 and then to 3. Chapter 3
        // is paid, so the buy page opens in a PopBrowserActivity instead of the chapter.
        device.tap("book_activity_menu");
        device.tap("dialog_jump_layout_btn_next_chapter");
        device.waitFor(1000);
        device.tap("book_activity_menu");
        device.tap("dialog_jump_layout_btn_next_chapter");
        device.waitFor(1500);
        assertTrue(device.top() instanceof PopBrowserActivity);
        // The reader's current chapter is already the paid one, so its id goes into the subscribe
        // link. With no balance, the Activity on top must carry the recharge page URL for book
        // 1001.
        String chapterId = reader.getBookManager().getChapter().getChapterId();
        device.link("tadu:subscribeChapter/1001/" + chapterId + "/false/false");
        device.waitFor(1500);
        assertEquals("http://127.0.0.1:18080/ci/pay/page?bookId=1001", device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void turningPastTheFreeChaptersShowsTheFreeEndAndContinueOpensTheBuyPage() throws Exception {
        BookActivity reader = open("1001");
        // Stops at chapter 3, the first paid one. The free-end button shows there, while the
        // end-action view stays hidden.
        while (chapter(reader) < 3) {
            device.tap("book_activity_next");
            device.waitFor(300);
        }
        device.waitFor(1500);
        assertTrue(device.find("book_activity_end_btn").isShown());
        assertFalse(reader.endActionView.isShown());
        device.tap("book_activity_end_btn");
        device.waitFor(1500);
        assertTrue(device.top().getIntent().getStringExtra("url").startsWith(
                "http://127.0.0.1:18080/ci/book/subscribe/page?bookId=1001&chapterId="));
    }

    @Test
    public void withTheLoginRewardAsBalanceAPaidChapterIsBoughtAndShown() throws Exception {
        // Collects the daily login reward in the task centre first, so the account has a balance
        // when the paid chapter is bought. The 3000 ms wait lets the main screen finish starting.
        mainScreen();
        device.waitFor(3000);
        device.tap("main_tab_bookstore");
        device.link("tadu:opentask");
        device.waitFor(1500);
        com.tallatix.android.view.account.TaskCentreTest.go(device, "每日登录");
        device.waitFor(1500);
        device.back();
        device.link("tadu:readbook/1001");
        device.waitFor(2500);
        BookActivity reader = (BookActivity) device.top();
        // Two next-chapter jumps reach the paid chapter 3, as in the test without a balance.
        for (int i = 0; i < 2; i++) {
            device.tap("book_activity_menu");
            device.tap("dialog_jump_layout_btn_next_chapter");
            device.waitFor(1500);
        }
        String chapterId = reader.getBookManager().getChapter().getChapterId();
        device.link("tadu:subscribeChapter/1001/" + chapterId + "/false/false");
        device.waitFor(1500);
        // With the reward as balance the buy succeeds. The toast reports the charge, and the
        // reader stays on top showing chapter 3 with text instead of opening a buy page.
        assertEquals("订阅成功，消费5塔豆", ShadowToast.getTextOfLatestToast());
        assertEquals(reader, device.top());
        assertEquals(3, chapter(reader));
        assertTrue(reader.getReadView().getPageText().length() > 0);
    }

    @Test
    public void offlineTheConnectDialogShowsAndAFailedLoadOffersRetry() throws Exception {
        // No chapters cached ahead: the next chapter needs the network.
        ReadSettings.getInstance().setCachingChapterNum(0);
        BookActivity reader = open("1003");
        // Turning the page offline reaches an uncached chapter, so the connect dialog shows with
        // its title.
        device.network(false);
        device.tap("book_activity_next");
        assertEquals("网络提示", ((TextView) device.find("dialog_textview_layout_tv_title")).getText().toString());
        // The network is back but the server is stopped, so the retry on the dialog's first button
        // fails and the dialog switches to its failure title.
        device.network(true);
        server.stop(0);
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(1500);
        assertEquals("读取失败", ((TextView) device.find("dialog_textview_layout_tv_title")).getText().toString());
        // Restarting the server on the same port lets the second retry load chapter 2.
        server = StubServer.start(18080);
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(1500);
        assertEquals(2, chapter(reader));
        assertTrue(reader.getReadView().getPageText().length() > 0);
    }

    @Test
    public void aBookTakenOffSaleShowsTheOffSaleDialog() throws Exception {
        BookActivity reader = open("9999");
        // Splitting the screen dump on the off-sale text gives 2 parts when the text occurs once;
        // a second dialog would give 3. The dump is the failure message.
        assertEquals(device.screen(), 2, device.screen().split("书籍已下架").length);   // one dialog
        // The dialog's second button closes the reader.
        device.tap("dialog_textview_layout_btn_2");
        assertTrue(reader.isFinishing());
    }
}
