/*
 * Tests the screens reached from the reader: the font and voice download lists, the chapter error
 * report, the lucky money dialog after the day's sixth chapter, and the book end page. Each test
 * opens a book through the bookstore's web view, taps by view id, and after waits for background
 * work checks database rows, toasts or intent extras.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.db.FontDao;
import com.tallatix.android.common.db.SpeakerDao;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.stub.server.StubServer;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The screens the reader opens: fonts, chapter error and the book end. */
public class ReaderScreensTest extends AppTestBase {

    BookActivity open(String bookId) throws Exception {
        mainScreen();
        device.tap("main_tab_bookstore");
        device.waitFor(300);
        device.link("tadu:readbook/" + bookId);
        device.waitFor(2500);
        return (BookActivity) device.top();
    }

    @Test
    public void aFontIsDownloadedFromTheServerAndApplied() throws Exception {
        BookActivity reader = open("1003");
        device.tap("book_activity_menu");
        device.tap("book_menubar_bottom_layout_ib_1");
        // The font type button of the typesetting panel opens the font list screen.
        device.tap("dialog_typeset_font_type");
        device.waitFor(300);
        assertTrue(device.top() instanceof FontPluginActivity);
        // The first tap on row 1 downloads font 2, whose row must reach 100 percent. The second
        // tap on the same row selects it, and the reader's setting is checked after going back.
        device.item("dialog_change_font_layout_lv_font", 1);
        device.waitFor(1500);
        assertEquals(100, new FontDao().getFont("2").getPercent());
        device.item("dialog_change_font_layout_lv_font", 1);
        device.back();
        device.waitFor(300);
        assertEquals("2", reader.getSettings().getFontStyle());
    }

    @Test
    public void theVoiceListComesFromTheServerAndAVoiceIsDownloaded() throws Exception {
        open("1003");
        device.tap("book_activity_menu");
        device.tap("book_menubar_top_layout_speaker_img_ll");
        device.waitFor(1000);
        // The read-aloud bar's plugin button opens the voice list, which must hold two entries.
        device.tap("book_speakbar_plugin");
        device.waitFor(300);
        assertTrue(device.top() instanceof PluginActivity);
        ListView list = (ListView) device.find("plugin_lv_speaker");
        assertEquals(2, list.getCount());
        assertEquals("小燕（女声）", ((SpeakerInfo) list.getItemAtPosition(1)).getName());
        // Tapping row 1 downloads that voice until its stored row reaches 100 percent.
        device.item("plugin_lv_speaker", 1);
        device.waitFor(1000);
        assertEquals(100, new SpeakerDao().findById("xiaoyan").getPercent());
    }

    @Test
    public void aChapterErrorReportIsSentAndAnswered() throws Exception {
        open("1003");
        device.tap("book_activity_menu");
        device.tap("book_menubar_top_layout_more");
        device.tap("book_menubar_top_more_chapterError");
        device.waitFor(300);
        ChapterErrorActivity report = (ChapterErrorActivity) device.top();
        // Picks the garbled option, types a description and submits. The test expects the
        // thank-you toast and the report screen closing.
        device.tap("chapter_error_rb_garbled");
        device.type("chapter_error_et_content", "第二段乱码");
        device.tap("chapter_error_btn_submit");
        device.waitFor(1000);
        assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    /**
     * Next chapter through the menu, with 1500 ms for the chapter to load.
     */
    void nextChapter() throws Exception {
        device.tap("book_activity_menu");
        device.tap("dialog_jump_layout_btn_next_chapter");
        device.waitFor(1500);
    }

    @Test
    public void theSixthChapterOfTheDayFromTheServerBringsTheLuckyMoneyOnce() throws Exception {
        // With caching off, each next chapter is loaded on its own when it is reached.
        ReadSettings.getInstance().setCachingChapterNum(0);
        // the free chapters 1 and 2 of each book: 1003's second is the day's sixth
        BookActivity reader = null;
        // Three books with chapters 1 and 2 each make six chapters. reader keeps the last book
        // opened, 1003.
        for (String book : new String[] {"1001", "1002", "1003"}) {
            reader = open(book);
            nextChapter();
        }
        // The start button opens the lucky money, which must show 5 and its unit.
        device.tap("bt_startnow");
        assertEquals("5", ((TextView) device.find("tv_redpaper_count")).getText().toString());
        assertEquals("塔豆", ((TextView) device.find("tv_redpaper_type")).getText().toString());
        device.tap("redpaper_iv_close");
        // One more chapter after closing: chapter 3 loads and the start button does not come back,
        // so the reward comes once.
        nextChapter();
        assertEquals(3, reader.getBookManager().getChapter().getChapterNum());
        assertTrue(!device.screen().contains("bt_startnow"));
    }

    @Test
    public void afterTheLastChapterTheBookEndPageOpens() throws Exception {
        BookActivity reader = open("1003");
        // Up to 40 steps. At each chapter end the end layout shows and its action moves on;
        // otherwise a page is turned. The loop stops once the book end page is on top.
        for (int i = 0; i < 40 && !(device.top() instanceof BookEndInfoActivity); i++) {
            if (reader.endLayout.isShown()) {
                device.tap("book_activity_end_action");
            } else {
                device.tap("book_activity_next");
            }
            device.waitFor(200);
        }
        BookEndInfoActivity end = (BookEndInfoActivity) device.top();
        // The end page gets the book's page URL, and its reward button opens the reward page for
        // the same book.
        assertEquals("http://127.0.0.1:18080/ci/book/page?bookId=1003", end.getIntent().getStringExtra("bookUrl"));
        device.tap("book_end_info_reward");
        device.waitFor(300);
        assertEquals("http://127.0.0.1:18080/ci/book/reward?bookId=1003", device.top().getIntent().getStringExtra("url"));
    }
}
