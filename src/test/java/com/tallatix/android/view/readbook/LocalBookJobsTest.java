/*
 * Tests local text files in the reader. Each test either makes a file with the import tests' book
 * helper and shelves it through the local-reading import screen, or opens it as another app would.
 * The tests then check paging, kept positions, bookmarks with percentages, duplicate shelving, a
 * deleted file and GBK decoding. page returns the reader's page view, text reads a TextView by id,
 * and GRID is the id of the shelf grid every test reads.
 */
package com.tallatix.android.view.readbook;

import static com.tallatix.android.view.bookshelf.fileExplore.ImportJobsTest.book;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.reader.core.PageView;
import com.tallatix.android.view.reader.core.ReadSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** Reading local books: from the shelf, bookmarks, from another app, a removed file. */
public class LocalBookJobsTest extends AppTestBase {
    private static final String GRID = "bookshelf_activity_main_layout_gridView";
    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards, so files from one
     * test never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Main screen with the one text file on storage imported through the local import screen. */
    private void shelve() throws Exception {
        mainScreen();
        device.tap("bookshelf_bottom_menu_view");
        device.tap("localReading");
        device.waitFor(500);
        device.item("file_search_layout_lv", 0);
        device.tap("file_search_layout_btn_import");
    }

    private PageView page() {
        return (PageView) device.find("mybook_page");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void shelfBookOpensWithTheReaderSettingsTurnsAndKeepsItsPosition() throws Exception {
        book(device, tmp, "novels", "长河.txt", 3000);
        shelve();
        device.item(GRID, 0);
        assertTrue(device.top() instanceof MyBookActivity);
        assertTrue(page().getPageText().startsWith("第0行"));
        device.tap("mybook_center");
        device.tap("mybook_menu_night");
        assertTrue(ReadSettings.getInstance().isNightMode());
        device.tap("mybook_menu_night"); // the shared settings back to day for later tests
        device.tap("mybook_next");
        device.tap("mybook_next");
        String shown = page().getPageText();
        // After two page turns the index is past 0, so a restored page can't be mistaken for a
        // fresh open.
        assertNotEquals(0, page().getPageIndex());

        device.back();
        device.item(GRID, 0);
        // Reopening from the shelf must land on the same page text.
        assertEquals(shown, page().getPageText());
        device.back();
        mainScreen();
        assertEquals(1, TDMainActivity.instance.getBookShelfPresenter().getItems().size()); // read, still once
    }

    @Test
    public void positionInALaterPartIsRestored() throws Exception {
        book(device, tmp, "novels", "长河.txt", 3000);
        shelve();
        device.item(GRID, 0);
        int pages = 0;
        while (!page().getPageText().contains("第1000行")) {
            device.tap("mybook_next");
            assertTrue(++pages < 500);
        }
        String shown = page().getPageText();
        device.back();
        device.item(GRID, 0);
        // A position far into the file must survive a reopen too, not just an early one.
        assertEquals(shown, page().getPageText());
    }

    @Test
    public void bookmarkIsAddedListedWithItsPercentageOpenedAndDeleted() throws Exception {
        book(device, tmp, "novels", "长河.txt", 3000);
        shelve();
        device.item(GRID, 0);
        MyBookActivity reader = (MyBookActivity) device.top();
        device.tap("mybook_next");
        device.tap("mybook_center");
        device.tap("mybook_menu_bookmark");
        // Once the page is marked, the menu item's label switches to the remove-bookmark text.
        assertEquals("取消书签", text("mybook_menu_bookmark"));
        String marked = page().getPageText();
        // The marked page's offset, used below for the listed percentage.
        int offset = page().getOffset();

        device.tap("mybook_next");
        device.tap("mybook_center");
        device.tap("mybook_menu_catalog");
        device.tap("mydirmark_tab_bookmark");
        // The list shows the offset over the book's total length as a percentage with two
        // decimals; for example, an offset of 1234 in a total of 98765 gives 1.25%.
        String percent = String.format("%.2f%%", offset * 100f / reader.getBookManager().getTotalLength());
        assertEquals(percent, text("bookmark_adapter_tv_chapter"));
        device.item("markfragment_layout_lv", 0);
        assertTrue(device.top() instanceof MyBookActivity);
        // Tapping the mark returns to the marked page, not the page read last.
        assertEquals(marked, page().getPageText());

        device.tap("mybook_menu_catalog");
        device.tap("mydirmark_tab_bookmark");
        device.longItem("markfragment_layout_lv", 0);
        device.tap("mark_long_item_delete");
        // The no-data image is looked up to confirm that the list emptied when its only mark was
        // deleted.
        device.find("markfragment_layout_iv_nodata");
        device.back();
        // Back in the reader, the label returns to the add-bookmark text.
        assertEquals("添加书签", text("mybook_menu_bookmark"));
    }

    @Test
    public void textFileFromAnotherAppIsShelvedAndOpened() throws Exception {
        File f = book(device, tmp, "Download", "来信.txt", 20);
        // Marks the shortcut question as asked and stores the current app version as the guide
        // version, so these first-launch prompts count as already handled.
        PrefUtil.putBoolean("shortcut_asked", true);
        PrefUtil.putString("guide_version", ToastUtil.getAppVersion());
        device.openFile(f.getPath());
        device.tap("skip");
        device.waitFor(500);
        assertTrue(device.top() instanceof MyBookActivity);
        assertTrue(page().getPageText().startsWith("第0行"));
        // The opened file is stored in the shelf table under its path, with its file name as the
        // book name.
        BookInfo stored = new BookShelfDao().queryBookByPath(f.getPath());
        assertEquals("来信.txt", stored.getBookName());
        device.back();
        // Back on the shelf, the first cell is that file.
        assertEquals(f.getPath(), ((BookInfo) ((AdapterView<?>) device.find(GRID)).getItemAtPosition(0)).getBookPath());
    }

    @Test
    public void fileFromAnotherAppAlreadyOnTheShelfOpensWhereItWasLeft() throws Exception {
        File f = book(device, tmp, "novels", "长河.txt", 3000);
        shelve();
        device.item(GRID, 0);
        device.tap("mybook_next");
        String shown = page().getPageText();
        device.back();
        // Leaves the app for the home screen, so that the file arrives from outside while the app
        // is in the background.
        device.home();
        device.openFile(f.getPath());
        device.tap("skip");
        device.waitFor(500);
        assertEquals(shown, page().getPageText());
        assertFalse(device.screen().contains("behind the home screen"));
        // Counts shelf entries with this path: opening the file again must not add a second.
        int copies = 0;
        for (BookInfo b : TDMainActivity.instance.getBookShelfPresenter().getAllBooks())
            copies += f.getPath().equals(b.getBookPath()) ? 1 : 0;
        assertEquals(1, copies);
    }

    @Test
    public void bookWhoseFileWasRemovedAsksToBeDeleted() throws Exception {
        File f = book(device, tmp, "novels", "消失.txt", 20);
        shelve();
        // The file is removed after shelving, so the shelf entry now points at nothing.
        assertTrue(f.delete());
        device.item(GRID, 0);
        assertEquals("这本书无法打开，是否从书架删除？", text("dialog_exit_layout_tv"));
        device.tap("dialog_exit_certain_btn");
        device.waitFor(200);
        assertNull(new BookShelfDao().queryBookByPath(f.getPath()));
        // The shelf list no longer holds the id derived from the file's path, so the search
        // returns -1.
        assertEquals(-1, TDMainActivity.instance.getBookShelfPresenter().findBookIndex(ToastUtil.getBookIdByPath(f.getPath())));
    }

    @Test
    public void fileThatIsNotUtf8IsReadAsGbk() throws Exception {
        File mine = tmp.newFile("旧书.txt");
        // The file holds GBK bytes, which the reader must decode as GBK to show the heading
        // unchanged.
        Files.write(mine.toPath(), "第一章 旧电脑上的书".getBytes("GBK"));
        // Puts the file in the novels folder on device storage, where the import screen lists it.
        device.put(mine.getPath(), "novels");
        shelve();
        device.item(GRID, 0);
        assertEquals("第一章 旧电脑上的书", page().getPageText());
    }
}
