/*
 * Exercises dragging on the shelf grid, the folder sheet and the edit mode's bottom bar on a
 * phone-sized screen, using the shelve, book, cellRect and shelf helpers and the GRID id from
 * ShelfTestBase. shelf() renders the shelf order as text, with each folder written as name[count].
 * The tests check that drops build folders that survive a restart, enforce the folder rename
 * rules, and cover opening, moving out and selecting books in a folder. They also check that
 * deleting a book clears its database row, chapters, bookmarks and cache directory, and that books
 * can be shown, shared and moved into a new or an existing folder.
 */
package com.tallatix.android.view.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookFileCleaner;
import com.tallatix.android.common.db.BookServerSync;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.MainBrowserActivity;
import com.tallatix.android.view.customControls.SharePopupWindow;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Drag on the shelf, the folder sheet, and the edit mode's bottom bar (on a phone-sized screen). */
@Config(qualifiers = "w360dp-h640dp")
public class ShelfEditTest extends ShelfTestBase {

    @Test
    public void draggingReordersAndDroppingOnBooksOrFoldersMakesAndFillsFoldersThatSurviveARestart() throws Exception {
        shelve(Arrays.asList(book("1001", "山居小记", null, 0, 0), book("1002", "星港夜航", null, 1, 0),
                book("1003", "竹林棋话", null, 2, 0)));
        mainScreen();
        android.graphics.Rect first = cellRect(GRID, 0);
        // Cell 2 is dropped just inside the left edge of cell 0, at its vertical centre, so the
        // third book is inserted before the first.
        device.drag(GRID, 2, first.left + 4, first.centerY());
        assertEquals("竹林棋话 山居小记 星港夜航", shelf());
        device.back();
        // Dropping cell 1 onto cell 2 joins the two books into a new folder named 分类1.
        device.dragOnto(GRID, 1, 2);
        assertEquals("竹林棋话 分类1[2]", shelf());
        // Dropping the remaining book onto the folder adds it, so the folder holds all three.
        device.dragOnto(GRID, 0, 1);
        assertEquals("分类1[3]", shelf());
        // Opening the main screen again reloads the shelf, so the folder has to come back from
        // storage.
        mainScreen();
        assertEquals("分类1[3]", shelf());
    }

    @Test
    public void folderSheetRenamesEditsSelectsAndLetsABookOut() throws Exception {
        shelve(Arrays.asList(book("1001", "山居小记", null, 0, 1), book("1002", "星港夜航", null, 1, 1),
                book("1003", "竹林棋话", null, 2, 2)), "分类1", "分类2");
        mainScreen();
        device.item(GRID, 0);
        device.waitFor(800);
        device.tap("dialog_bookshelf_class_Name_tv");
        device.type("dialog_bookshelf_class_Name_et", "分类2");
        device.tapAt(100, 40);                       // the overlay above the sheet
        device.waitFor(100);
        // A name already used by another folder is refused with this toast.
        assertEquals("重命名失败，分类名已存在！", ShadowToast.getTextOfLatestToast());
        device.tap("dialog_bookshelf_class_Name_tv");
        device.type("dialog_bookshelf_class_Name_et", "  ");
        device.tapAt(100, 40);                       // the overlay above the sheet
        device.waitFor(100);
        // A blank name is ignored, and the old name stays.
        assertEquals("分类1", ((TextView) device.find("dialog_bookshelf_class_Name_tv")).getText());
        device.tap("dialog_bookshelf_class_Name_tv");
        device.type("dialog_bookshelf_class_Name_et", "山水");
        device.tapAt(100, 40);                       // the overlay above the sheet
        device.waitFor(100);
        // The valid rename takes effect in place, and the folder keeps its two books.
        assertEquals("山水[2] 分类2[1]", shelf());
        device.item("dialog_mygrid_bookshelf", 1);
        device.waitFor(800);
        // Tapping the sheet's second book opens the reader with that book's id, 1002.
        assertEquals("1002", device.top().getIntent().getBundleExtra("BookActivity").getString("bookId"));
        device.back();
        device.item(GRID, 0);
        device.waitFor(800);
        // Dragging the sheet's first book out to (100, 150) takes it out of the folder, which
        // drops to one book.
        device.drag("dialog_mygrid_bookshelf", 0, 100, 150);
        assertEquals("山居小记 山水[1] 分类2[1]", shelf());
        device.back();
        // Opening a folder sheet does not by itself enter edit mode.
        assertFalse(TDMainActivity.instance.getBookShelfPresenter().isEditMode());
        device.item(GRID, 1);
        device.waitFor(800);
        device.tap("dialog_top_menu_select_all_edit");
        // The first tap enters edit mode; the next two select all books in the folder (one book
        // here) and then clear the selection.
        assertTrue(TDMainActivity.instance.getBookShelfPresenter().isEditMode());
        device.tap("dialog_top_menu_select_all_edit");
        assertEquals(1, TDMainActivity.instance.getBookShelfPresenter().getSelectedBooks().size());
        device.tap("dialog_top_menu_select_all_edit");
        assertEquals(0, TDMainActivity.instance.getBookShelfPresenter().getSelectedBooks().size());
        // Back closes the open sheet first; the app stays, and a second back leaves edit mode.
        device.back();
        device.waitFor(500);
        assertFalse(device.screen(), device.screen().contains("#dialog_mygrid_bookshelf"));
        assertEquals(TDMainActivity.class, device.top().getClass());
        device.back();
        assertFalse(TDMainActivity.instance.getBookShelfPresenter().isEditMode());
        assertEquals(TDMainActivity.class, device.top().getClass());
    }

    @Test
    public void editBarDeletesMovesShowsDetailsAndShares() throws Exception {
        // A local text file, a chapter row, a bookmark and a cache directory for book 1001 are set
        // up so that deleting it can be checked on each of these.
        File local = new File(ApplicationData.instance.getFilesDir(), "a.txt");
        java.nio.file.Files.write(local.toPath(), "第一章".getBytes("UTF-8"));
        shelve(Arrays.asList(book("1001", "山居小记", null, 0, 0), book("1002", "星港夜航", null, 1, 0),
                book("loc", "本地书", local.getPath(), 2, 0)));
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBookID("1001");
        new BookServerSync().saveChapters(Arrays.asList(chapter), true);
        BookMarkInfo mark = new BookMarkInfo();
        mark.setBookId("1001");
        new BookFileCleaner().addBookmark(mark);
        File cache = new File(AppConstants.BOOK_CACHE_PATH + AppConstants.PATH_SEPARATOR + "1001");
        cache.mkdirs();
        mainScreen();
        // the last book comes from the reader's exit dialog, so it has been read
        device.tap("main_tab_bookstore");
        device.link("tadu:readbook/1003");
        device.waitFor(1000);
        device.back();
        device.tap("dialog_exit_certain_btn");
        device.tap("main_tab_bookshelf");
        device.tap("bookshelf_bottom_menu_view");
        device.tap("bookManagement");
        device.item(GRID, 0);
        // Deletes the selected first cell, book 1001, after the confirm dialog.
        device.tap("bookshelf_delete_floder");
        device.tap("dialog_exit_certain_btn");
        device.waitFor(500);
        // Book 1003 sits at the end because the reader's exit dialog added it to the shelf.
        assertEquals("星港夜航 本地书 竹林棋话", shelf());
        assertNull(new BookShelfDao().queryBookById("1001"));
        assertTrue(new BookServerSync().getChapterList("1001").isEmpty());
        assertTrue(new BookFileCleaner().getBookmarksById("1001").isEmpty());
        assertFalse(cache.exists());
        assertFalse(TDMainActivity.instance.getBookShelfPresenter().isEditMode());
        device.tap("bookshelf_bottom_menu_view");
        device.tap("bookManagement");
        device.item(GRID, 0);
        device.tap("bookshelf_details_floder");
        assertEquals(MainBrowserActivity.class, device.top().getClass());
        // The details view opens the book's page, with its id as a query parameter.
        assertEquals("http://127.0.0.1:18080/ci/book/page?bookId=1002", device.top().getIntent().getStringExtra("url"));
        device.back();
        device.tap("bookshelf_share_floder");
        assertTrue(shadowOf(ApplicationData.instance).getLatestPopupWindow() instanceof SharePopupWindow);
        shadowOf(ApplicationData.instance).getLatestPopupWindow().dismiss();
        device.back();
        device.tap("bookshelf_bottom_menu_view");
        device.tap("bookManagement");
        device.item(GRID, 1);
        device.item(GRID, 2);
        // Cells 1 and 2 (the local book and 竹林棋话) go into a new folder, which takes the first
        // place ahead of 星港夜航.
        device.tap("bookshelf_move_floder");
        device.tap("dialog_top_menu_add_class");
        device.type("dialog_single_edittext_layout_et_text", "收藏");
        device.tap("dialog_single_edittext_layout_btn_1");
        device.waitFor(300);
        assertEquals("收藏[2] 星港夜航", shelf());
        device.tap("bookshelf_bottom_menu_view");
        device.tap("bookManagement");
        device.item(GRID, 1);
        device.tap("bookshelf_move_floder");
        // The remaining book is moved into the existing folder at position 1 of the sheet's grid,
        // bringing that folder to three.
        device.item("dialog_mygrid_bookshelf", 1);
        device.waitFor(800);
        assertEquals("收藏[3]", shelf());
    }
}
