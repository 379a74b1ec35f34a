package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.listPage.BatchDownloadActivity;
import com.tallatix.android.view.listPage.CommentListActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.core.ReadSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The reading menu, its typesetting panel, the settings screen and read aloud. */
public class ReaderMenuTest extends AppTestBase {

    BookActivity open() throws Exception {
        return open("1003");
    }

    BookActivity open(String bookId) throws Exception {
        mainScreen();
        device.tap("main_tab_bookstore");
        device.waitFor(300);
        device.link("tadu:readbook/" + bookId);
        device.waitFor(2500);
        return (BookActivity) device.top();
    }

    void menu(String item) throws Exception {
        device.tap("book_activity_menu");
        device.tap(item);
        device.waitFor(500);
    }

    void backTo(BookActivity reader) throws Exception {
        device.back();
        device.waitFor(300);
        assertEquals(reader, device.top());
    }

    @Test
    public void theMenuOpensEachOfItsScreens() throws Exception {
        BookActivity reader = open();
        boolean night = reader.getSettings().isNightMode();
        menu("book_menubar_bottom_layout_daynight_iv");
        assertNotEquals(night, reader.getSettings().isNightMode());
        device.back();
        menu("book_menubar_bottom_layout_ib_0");
        assertTrue(device.top() instanceof MyDirMarkActivity);
        backTo(reader);
        menu("book_menubar_bottom_layout_ib_2");
        assertTrue(device.top() instanceof CommentListActivity);
        backTo(reader);
        menu("book_menubar_top_layout_download");
        assertTrue(device.top() instanceof BatchDownloadActivity);
        backTo(reader);
        menu("book_menubar_top_layout_reward");
        assertEquals("http://127.0.0.1:18080/ci/book/reward?bookId=1003",
                device.top().getIntent().getStringExtra("url"));
        backTo(reader);
        menu("book_menubar_top_layout_more");
        device.tap("book_menubar_top_more_bookmark");
        device.waitFor(500);
        assertTrue(reader.getBookManager().getCurrentPage().hasBookmark());
    }

    @Test
    public void typesettingChangesShowOnThePageAndAreKept() throws Exception {
        BookActivity reader = open("1001");
        menu("book_menubar_bottom_layout_ib_1");
        for (int i = 0; i < 10; i++) {
            device.tap("dialog_typeset_font_large");
        }
        assertEquals(32, reader.getSettings().getFontSize());
        device.tap("dialog_theme_layout_ib_2");
        device.tap("dialog_typeset_linespace_3");
        device.back();
        device.back();
        assertFalse(reader.isReadMenuShowing());
        ReadSettings stored = new ReadSettings();
        stored.load();
        assertEquals(32, stored.getFontSize());
        assertEquals(2, stored.getTheme());
        assertEquals(3, stored.getLineSpace());
    }

    @Test
    public void theSettingsScreenKeepsCacheAndScreenDelay() throws Exception {
        BookActivity reader = open();
        menu("book_menubar_bottom_layout_ib_3");
        assertTrue(device.top() instanceof BookSettingActivity);
        device.tap("fl_setting_cach_chapter_10");
        device.tap("screenlight_keepScreenOn_on");
        device.tap("dialog_setting_layout_flipeffect_vertical");
        backTo(reader);
        assertEquals(10, reader.getSettings().getCachingChapterNum());
        assertEquals(2, reader.getSettings().getFlipPageModel());
        assertEquals(0, BookSettingActivity.getDimScreenDelay(reader));
        assertTrue((reader.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void readingAChapterCachesTheNextFreeChaptersAhead() throws Exception {
        ReadSettings.getInstance().setCachingChapterNum(5);
        BookActivity reader = open("1001");
        device.waitFor(1000);
        assertEquals(1, reader.getBookManager().getChapter().getChapterNum());
        assertTrue(BookCacheUtils.isChapterCached("1001", 2));
        // Chapter 3 is paid and not bought: the server does not give it.
        assertFalse(BookCacheUtils.isChapterCached("1001", 3));
    }

    @Test
    public void readAloudSpeaksThePageUntilTheTimerEnds() throws Exception {
        BookActivity reader = open();
        menu("book_menubar_top_layout_speaker_img_ll");
        device.waitFor(300);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(reader.getReadView().getPageText(), speech.getLastSpokenText());
        device.tap("book_speakbar_speak_remain_time");
        device.tap("book_speakbar_time_15");
        device.waitFor(300);
        assertEquals("15:00", ((TextView) device.find("book_speakbar_speak_remain_time")).getText().toString());
        assertFalse(speech.isStopped());
        device.later(15);
        assertTrue(speech.isStopped());
    }
}
