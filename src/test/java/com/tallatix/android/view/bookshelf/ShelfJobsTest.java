/*
 * Drives the shelf tab of the main screen end to end: each test seeds books and folders with
 * shelve() from ShelfTestBase, starts the app with mainScreen(), then taps, swipes and follows
 * links through device and checks the grid's cells, the presenter's item list, the database and
 * the screen on top. Cells are read by reflection through cell(), name() and field(), so renaming
 * a private field of the cell's folder view breaks these checks even when the app still works. The
 * waitFor calls give loads and server replies time to land before the asserts. ShelfTestBase
 * clears the database singleton and the animation handler before each test.
 */
package com.tallatix.android.view.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.db.FolderStore;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.FolderInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.FeedBackAliActivity;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.android.view.bookshelf.drag.BookShelfFolderView;
import com.tallatix.android.view.bookshelf.drag.FolderDragDrawer;
import com.tallatix.android.view.bookshelf.fileExplore.ComputerImportActivity;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.BookActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The shelf tab: loading, cells, update check, opening books, menu, check-in and feedback. */
public class ShelfJobsTest extends ShelfTestBase {
    @Test
    public void shelfShowsBooksAndFoldersInTheirSavedOrder() throws Exception {
        // The saved positions 0..3 set the order. The two books with folderId 1 sit at positions 1
        // and 2 and are grouped into one folder cell, so the local book at position 3 moves up to
        // cell 2.
        shelve(Arrays.asList(book("1003", "竹林棋话", null, 0, 0), book("1001", "山居小记", null, 1, 1),
                book("1002", "星港夜航", null, 2, 1), book("loc", "本地书", "/sdcard/a.txt", 3, 0)), "分类1");
        mainScreen();
        // Book 1003 has folderId 0 and position 0, so it stays loose in the first cell.
        assertEquals("竹林棋话", name(0));
        // For a folder cell, cell() returns the thumbnail list, so a size of 2 means both folder-1
        // books are in it.
        assertEquals(2, ((List<?>) cell(1)).size());
        assertEquals("本地书", name(2));
        AdapterView<?> grid = (AdapterView<?>) device.find(GRID);
        // The label comes from the folder row that shelve() inserted with id 1, which is the
        // folderId the grouped books share.
        assertEquals("分类1", ((TextView) grid.getChildAt(1).findViewById(com.tallatix.mmshuwu.R.id.bookshelf_category_name_tv)).getText());
    }

    @Test
    public void emptyShelfLeadsToTheBookstoreWifiTransferAndLocalImport() throws Exception {
        TDMainActivity main = mainScreen();
        // With nothing shelved, the empty-shelf layout and its three buttons are shown in place of
        // the grid.
        device.tap("bookshelf_no_data_layout_go_bookstore_btn");
        // The store button switches the main pager to its second tab, so the shelf tab is tapped
        // again before the next button.
        assertTrue(((com.tallatix.android.view.MainPager) device.find("main")).isSecondTab());
        device.tap("main_tab_bookshelf");
        device.tap("bookshelf_no_data_layout_wifi_pass_btn");
        assertEquals(ComputerImportActivity.class, device.top().getClass());
        device.back();
        device.tap("bookshelf_no_data_layout_local_import_btn");
        assertEquals(SearchActivity.class, device.top().getClass());
    }

    @Test
    public void onlineCoversComeFromTheServerLocalBooksKeepTheDefaultCover() throws Exception {
        // book() sets cover and page URLs only for books without a path, so the local book has no
        // cover URL to fetch.
        shelve(Arrays.asList(book("1001", "山居小记", null, 0, 0), book("loc", "本地书", "/sdcard/a.txt", 1, 0)));
        mainScreen();
        // The wait lets the online book's cover finish downloading before its drawer is read.
        device.waitFor(800);
        Object online = cell(0), local = cell(1);
        // Different bitmap objects show that the online cover replaced the default one, which the
        // local cell keeps.
        assertNotSame(field(local, "backgroundBitmap"), field(online, "backgroundBitmap"));
        // extraText of the online cell holds the cover picture URL that book() built for 1001.
        assertEquals("http://127.0.0.1:18080/ci/book/cover/image/1001.png?bookId=1001", field(online, "extraText"));
    }

    @Test
    public void pullingDownChecksTheServerForNewChaptersAndBadgesTheBooks() throws Exception {
        // Book 1002 is shelved with an empty ChapterInfo. The toast and the badge asserted below
        // expect exactly one book to be reported as updated.
        BookInfo behind = book("1002", "星港夜航", null, 0, 0);
        shelve(Arrays.asList(behind, book("loc", "本地书", "/sdcard/a.txt", 1, 0)));
        TDMainActivity main = mainScreen();
        // The session is marked logged in before the pull that starts the update check.
        ApplicationData.instance.getUserSession().setLoggedIn(true);
        // A downward swipe on the intercept layout is the pull that starts the check.
        device.swipe("interceptLayout", "down", 600);
        device.waitFor(1000);
        assertTrue(main.getBookShelf().hasUpdate());
        assertEquals("有1本书更新啦，快看看吧！", ShadowToast.getTextOfLatestToast());
        // A badge bitmap on the first cell marks book 1002 as updated.
        assertNotNull(field(cell(0), "badgeBitmap"));
        // a book the check has not seen waits with one observer, however often its cell is drawn
        device.link("tadu:addfavorites/1003");
        device.waitFor(1500);
        // The observer count on the shared update-warning object is taken once the new book has
        // arrived, then compared after every cell has been drawn again.
        int observers = ApplicationData.getUpdateWarnInfo().countObservers();
        device.tap("bookshelf_bottom_menu_view");
        device.tap("bookManagement");                      // edit mode and back: each cell drawn again
        device.back();
        assertEquals(observers, ApplicationData.getUpdateWarnInfo().countObservers());
    }

    /** Each opening of the shelf asks for the server's next header ad: one book, three books, a banner; a tap opens it. */
    @Test
    public void headerAdsFromTheServerShowOnPullingDownAndOpenTheBookOrThePage() throws Exception {
        shelve(Arrays.asList(book("1001", "山居小记", null, 0, 0)));
        mainScreen();
        // The first pull is expected to show the one-book header ad, and tapping its title opens
        // the reader.
        device.swipe("interceptLayout", "down", 600);
        device.waitFor(500);
        assertEquals("星港夜航", ((TextView) device.find("tv_bookshelf_operation_bookone_book_title")).getText().toString());
        device.tapText("星港夜航");
        // The reader gets the book id inside the Bundle extra keyed "BookActivity".
        assertEquals("1002", device.top().getIntent().getBundleExtra("BookActivity").getString("bookId"));
        // The reader is finished and settled so the shelf is back on top. The header is then
        // closed with an upward swipe and pulled again to get the next ad.
        device.top().finish();
        device.settle();
        device.swipe("interceptLayout", "up", 300);
        device.swipe("interceptLayout", "down", 600);
        device.waitFor(500);
        // Item 2 of the three-book grid is expected to be book 1003.
        device.item("gv_bookshelf_operation_gridView", 2);
        assertEquals("1003", device.top().getIntent().getBundleExtra("BookActivity").getString("bookId"));
        device.top().finish();
        device.settle();
        device.swipe("interceptLayout", "up", 300);
        device.swipe("interceptLayout", "down", 600);
        device.waitFor(500);
        // The third pull shows a banner, which opens a page with its URL in the "url" extra.
        device.tap("iv_bookshelf_operation_banner");
        assertEquals("http://127.0.0.1:18080/ci/book/page?bookId=1003", device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void tappingBooksOpensTheReaderOrOffersToDeleteTheUnreadableOne() throws Exception {
        // The local book needs a real file to open, so one chapter is written into the app's files
        // directory.
        File file = new File(ApplicationData.instance.getFilesDir(), "a.txt");
        java.nio.file.Files.write(file.toPath(), "第一章\n山中。".getBytes("UTF-8"));
        BookInfo online = book("1001", "山居小记", null, 0, 0);
        // chapterNum 2 on the shelved book is expected back in the reader's extras.
        online.getChapterInfo().setChapterNum(2);
        // Book "gone" is the one the test expects the app to offer to delete when it is tapped.
        shelve(Arrays.asList(online, book("loc", "本地书", file.getPath(), 1, 0), book("gone", "没了", null, 2, 0)));
        TDMainActivity main = mainScreen();
        device.item(GRID, 0);
        Bundle extras = device.top().getIntent().getBundleExtra("BookActivity");
        assertEquals(BookActivity.class, device.top().getClass());
        assertEquals("1001", extras.getString("bookId"));
        assertEquals(2, extras.getInt("chapterNum"));
        device.top().finish();
        device.settle();
        device.item(GRID, 1);
        // A book with a path opens MyBookActivity rather than BookActivity, and the path travels
        // in that activity's own bundle.
        assertEquals(MyBookActivity.class, device.top().getClass());
        assertEquals(file.getPath(), device.top().getIntent().getBundleExtra(MyBookActivity.class.getName()).getString("bookpath"));
        device.top().finish();
        device.settle();
        device.item(GRID, 2);
        // Confirming the dialog removes the book both from the presenter's items (three down to
        // two) and from the database.
        device.tap("dialog_exit_certain_btn");
        assertEquals(2, main.getBookShelfPresenter().getItems().size());
        assertNull(new BookShelfDao().queryBookById("gone"));
    }

    @Test
    public void menuPopupOpensWifiImportLocalReadingAndBookManagement() throws Exception {
        TDMainActivity main = mainScreen();
        // The bottom menu view opens the popup, and its entries are tapped by their id names.
        device.tap("bookshelf_bottom_menu_view");
        device.tap("Wifi");
        assertEquals(ComputerImportActivity.class, device.top().getClass());
        device.back();
        device.tap("localReading");
        assertEquals(SearchActivity.class, device.top().getClass());
        device.back();
        // the first book is added from a page and arrives between two taps, before its cell is drawn
        device.link("tadu:addfavorites/1001");
        Thread.sleep(1000);
        device.tap("bookManagement");
        // Book management puts the presenter into edit mode, where the delete-folder control can
        // be found. Back leaves edit mode again.
        assertTrue(main.getBookShelfPresenter().isEditMode());
        device.find("bookshelf_delete_floder");
        device.back();
        assertFalse(main.getBookShelfPresenter().isEditMode());
        // Out of edit mode the check-in icon can be found again, and scrolling the grid brings the
        // feedback row into view.
        device.find("iv_chekin");
        device.scroll(GRID, -1);
        device.find("bookshelf_activity_main_layout_feedback_rl");
    }

    @Test
    public void checkInIconShowsUntilCheckedInTodayAndOpensCheckIn() throws Exception {
        mainScreen();
        // With no check-in stored for today, the icon is visible and opens CheckInActivity.
        device.tap("iv_chekin");
        assertEquals(CheckInActivity.class, device.top().getClass());
        device.top().finish();
        device.settle();
        // Today's date together with the success flag 1 is the state that checkCheckIn reads to
        // hide the icon.
        PrefUtil.putString("check_in_date", ToastUtil.getCurrentDate());
        PrefUtil.putInt("check_in_if_success", 1);
        TDMainActivity main = (TDMainActivity) device.top();
        // checkCheckIn is called directly because the preferences are written after the shelf has
        // already been drawn.
        main.getBookShelf().checkCheckIn();
        assertEquals(View.GONE, main.findViewById(com.tallatix.mmshuwu.R.id.iv_chekin).getVisibility());
    }

    @Test
    public void feedbackOpensForAUserWithAnAccountElseAsksToLogIn() throws Exception {
        shelve(Arrays.asList(book("1001", "山居小记", null, 0, 0)));
        mainScreen();
        // The wait lets the shelved book load before the grid is scrolled to the feedback row.
        device.waitFor(500);
        device.scroll(GRID, -1);
        device.tap("bookshelf_activity_main_layout_feedback_rl");
        assertEquals(FeedBackAliActivity.class, device.top().getClass());
        device.back();
        // Once the username is cleared, the same tap shows a dialog with a log-in button instead
        // of opening feedback.
        ApplicationData.instance.getUserSession().getUserInfo().setUsername(null);
        device.tap("bookshelf_activity_main_layout_feedback_rl");
        assertEquals("去登录", ((TextView) device.find("dialog_bottom_certain_btn")).getText());
    }

    @Test
    public void otherScreensAddBooksAndAFinishedDownloadRefreshesItsCell() throws Exception {
        TDMainActivity main = mainScreen();
        // The presenter is driven directly, the way other screens would call it, rather than
        // through taps.
        BookShelfPresenter presenter = main.getBookShelfPresenter();
        BookInfo serial = book("1002", "星港夜航", null, 0, 0);
        // The serial-download flag makes the book's cell show its download container.
        serial.setSerialDownloadFlag(true);
        presenter.appendBook(serial);
        // The asserted shelf lists the imported books as one folder of two, under a shorter name
        // than the one passed, ahead of the appended book.
        presenter.importBooks(Arrays.asList(book("1003", "竹林棋话", null, 0, 0), book("1001", "山居小记", null, 0, 0)), "山居礼包赠书");
        device.settle();
        assertEquals("山居礼包[2] 星港夜航", shelf());
        // findBookIndex returns -1 for an id that is not on the shelf.
        assertEquals(-1, presenter.findBookIndex("9999"));
        // Cell 1 is the appended serial book, because the folder takes cell 0.
        View download = ((AdapterView<?>) device.find(GRID)).getChildAt(1)
                .findViewById(com.tallatix.mmshuwu.R.id.bookshelf_gridview_adapter_download_container);
        assertEquals(View.VISIBLE, download.getVisibility());
        BookShelfDao dao = new BookShelfDao();
        BookInfo done = dao.queryBookById("1002");
        done.setSerialDownloadFlag(false);
        done.setDownloadFinishFlag(true);
        // The finished flags are saved to the database first, and only then is the shelf told
        // about the download.
        dao.syncBooks(Arrays.asList(done), true);
        main.getBookShelf().onBookDownloaded(done);
        device.waitFor(200);
        // When the download is done, the container is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, download.getVisibility());
        // A fresh start of the main screen shows the same folder and book order, read back from
        // storage.
        mainScreen();
        assertEquals("山居礼包[2] 星港夜航", shelf());
    }

    @Test
    public void bottomPopUpAdFromTheServerShowsOnTheNextStartAndOpensItsPage() throws Exception {
        shelve(Arrays.asList(book("1001", "山居小记", null, 0, 0)));
        TDMainActivity main = mainScreen();
        // The first start gets the bottom pop-up ad; it is shown on the next start, hence the
        // second mainScreen().
        device.waitFor(800);
        mainScreen();
        device.tap("iv_operation_bottom");
        assertEquals(com.tallatix.android.view.browser.MainBrowserActivity.class, device.top().getClass());
        assertEquals("http://127.0.0.1:18080/ci/book/page?bookId=1002", device.top().getIntent().getStringExtra("url"));
    }
}
