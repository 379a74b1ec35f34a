/*
 * Tests the reader's menu bar and what it opens: the other screens, the typesetting panel's look
 * and stored values, the settings screen, chapters cached ahead, and read aloud. The helper menu()
 * taps the menu button, then the item id, then waits 500 ms. backTo() presses back and checks that
 * the same reader is on top again. The two tests marked NATIVE compare what views actually draw,
 * through picture, seen and pressed.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.listPage.BatchDownloadActivity;
import com.tallatix.android.view.listPage.CommentListActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.core.ReadSettings;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The reading menu, its typesetting panel, the settings screen and read aloud. */
public class ReaderMenuTest extends AppTestBase {

    /**
     * Book 1003 is the default; tests that need paid chapters or the font size checks open 1001.
     */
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
        // The day/night item flips the setting, so only a change is checked, whichever mode the
        // run began in.
        boolean night = reader.getSettings().isNightMode();
        menu("book_menubar_bottom_layout_daynight_iv");
        assertNotEquals(night, reader.getSettings().isNightMode());
        // Returns to the reader before the next item. Unlike backTo(), this does not check which
        // Activity is on top.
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
        // The reward item opens a web page whose URL names the open book, 1003.
        assertEquals("http://127.0.0.1:18080/ci/book/reward?bookId=1003",
                device.top().getIntent().getStringExtra("url"));
        backTo(reader);
        // The more item opens a submenu; its bookmark entry marks the current page.
        menu("book_menubar_top_layout_more");
        device.tap("book_menubar_top_more_bookmark");
        device.waitFor(500);
        assertTrue(reader.getBookManager().getCurrentPage().hasBookmark());
    }

    /** The pixels a view shows (its background and content), as drawn on the screen. */
    static int[] picture(View v) {
        // Draws the view into an ARGB_8888 bitmap of its own size. The pixels come back row after
        // row, so for a 100 by 40 view that is 4000 ints and pixel (x, y) sits at y * 100 + x.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int[] pixels = new int[v.getWidth() * v.getHeight()];
        b.getPixels(pixels, 0, v.getWidth(), 0, 0, v.getWidth(), v.getHeight());
        return pixels;
    }

    /** The picture of a view that has a size and draws something there. */
    static int[] seen(View v) {
        // Guards picture(), since creating a bitmap with a zero width or height throws.
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        int[] pixels = picture(v);
        // The top byte of an ARGB pixel is its alpha, so any pixel that is not fully transparent
        // counts as drawn. For example, 0x80FF0000 >>> 24 is 0x80.
        for (int pixel : pixels)
            if (pixel >>> 24 != 0)
                return pixels;
        // The message names the view by its id entry, so a failure shows which button drew
        // nothing.
        throw new AssertionError("nothing drawn by " + v.getResources().getResourceEntryName(v.getId()));
    }

    /** The picture of the view while a finger is held down on it. */
    static int[] pressed(View v) {
        // Pressed changes the view's drawable state, which its background may draw differently.
        // The state is reset afterwards so later pictures show the normal look.
        v.setPressed(true);
        int[] pressed = seen(v);
        v.setPressed(false);
        return pressed;
    }

    // NATIVE: views are drawn and text is measured as on the screen (LEGACY draws nothing).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typesettingChangesShowOnThePageAndAreKept() throws Exception {
        BookActivity reader = open("1001");
        menu("book_menubar_bottom_layout_ib_1");
        // The size and spacing buttons are seen, each spacing with a look of its own, and a press shows.
        String[] buttons = {"dialog_typeset_font_small", "dialog_typeset_font_large", "dialog_typeset_linespace_0",
                "dialog_typeset_linespace_1", "dialog_typeset_linespace_2", "dialog_typeset_linespace_3"};
        // Each button must look different while pressed; the id is the failure message.
        for (String id : buttons)
            assertFalse(id, Arrays.equals(seen(device.find(id)), pressed(device.find(id))));
        // Starts at 3 so that only neighbouring spacing buttons are compared: entries 2 and 3, 3
        // and 4, and 4 and 5. The two font buttons are left out.
        for (int i = 3; i < buttons.length; i++)
            assertFalse(Arrays.equals(picture(device.find(buttons[i - 1])), picture(device.find(buttons[i]))));
        // Picture of A+ while still enabled, to compare with its disabled look later.
        int[] largeEnabled = seen(device.find("dialog_typeset_font_large"));
        // Once A+ is disabled, further taps do nothing because the device skips taps on disabled
        // views. The size therefore stops at its maximum, which the test expects to be 32.
        for (int i = 0; i < 10; i++) {
            device.tap("dialog_typeset_font_large");
        }
        assertEquals(32, reader.getSettings().getFontSize());
        // At the largest size A+ is disabled, and looks it.
        assertFalse(device.find("dialog_typeset_font_large").isEnabled());
        assertFalse(Arrays.equals(largeEnabled, seen(device.find("dialog_typeset_font_large"))));
        // Picks theme 2, which is later checked in the stored settings.
        device.tap("dialog_theme_layout_ib_2");
        View space3 = device.find("dialog_typeset_linespace_3");
        // Normal and pressed pictures are taken before selecting, so the selected look can be
        // checked against both.
        int[] normal = seen(space3);
        int[] pressed = pressed(space3);
        device.tap("dialog_typeset_linespace_3");
        assertTrue(space3.isSelected());
        assertFalse(Arrays.equals(normal, seen(space3)));
        assertFalse(Arrays.equals(pressed, seen(space3)));
        // Two backs close the typesetting panel and then the menu, which isReadMenuShowing
        // confirms.
        device.back();
        device.back();
        assertFalse(reader.isReadMenuShowing());
        // A new ReadSettings loaded from storage, not the shared instance, proves the values were
        // saved and not only held in memory.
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
        // Chooses 10 cached chapters, keep the screen on, and the vertical flip. The test expects
        // these to read back as 10, flip model 2, and a dim delay of 0 with the keep-screen-on
        // window flag.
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
        // Five chapters ahead are asked for; the extra 1000 ms wait gives the caching time to run.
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
        // Polls at most 20 times, 150 ms apart, so about 3 s in all, until a TextToSpeech exists.
        for (int i = 0; i < 20 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++)
            device.waitFor(150);      // a slow run: the menu's tap may take longer to start it
        device.waitFor(300);
        // The device's settle() reports a new engine as ready, so speaking has begun by now.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The text spoken is exactly the text of the page shown.
        assertEquals(reader.getReadView().getPageText(), speech.getLastSpokenText());
        device.tap("book_speakbar_speak_remain_time");
        // Sets the read-aloud timer to 15 minutes.
        device.tap("book_speakbar_time_15");
        device.waitFor(300);
        // the device's clock keeps real time: a slow run may see the first second gone
        assertTrue(((TextView) device.find("book_speakbar_speak_remain_time")).getText().toString().matches("15:00|14:59"));
        assertFalse(speech.isStopped());
        // Advances 15 minutes, sending a time tick each minute, so the timer runs out and speech
        // stops.
        device.later(15);
        assertTrue(speech.isStopped());
    }

    /** Its own method: the timer of the test above counts real seconds, which NATIVE drawing takes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReadAloudBarWithTheTimerShowsItsLabelsOnOneLine() throws Exception {
        open();
        menu("book_menubar_top_layout_speaker_img_ll");
        device.tap("book_speakbar_speak_remain_time");
        device.tap("book_speakbar_time_15");
        device.waitFor(300);
        // Each label of the bar must fit on a single line while the timer is shown.
        assertEquals(1, ((TextView) device.find("book_speakbar_exit_speak")).getLineCount());
        assertEquals(1, ((TextView) device.find("book_speakbar_plugin")).getLineCount());
    }
}
