/*
 * Tests the bookshelf menu's backup and restore item. Book 1003 is added from its web page and the
 * shelf is backed up, then a book removed from the shelf, together with its cached chapter file,
 * is put back from the cloud shelf page.
 */
package com.tallatix.android.view.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.MainBrowserActivity;

import org.junit.Test;

import java.io.File;

/** The cloud shelf item of the bookshelf menu. */
public class CloudShelfTest extends AppTestBase {

    @Test
    public void cloudShelfItemBacksUpTheShelfAndOpensTheCloudShelf() throws Exception {
        // Opens the book's page in the main screen, where the add-to-favourites link puts 1003 on
        // the shelf.
        TDMainActivity main = mainScreen();
        main.openUrl("http://127.0.0.1:18080/ci/book/page?bookId=1003");
        device.waitFor(300);
        device.link("tadu:addfavorites/1003");
        device.waitFor(1000);
        device.back();
        device.waitFor(300);
        device.tap("bookshelf_bottom_menu_view");
        device.tap("backupRestore");
        device.waitFor(1000);
        // The server's answer 100 stores the backup time: the next backup sends only later changes.
        String key = ApplicationData.instance.getUserSession().getUserInfo().getUsername() + "cloudBookShelf";
        // Only the first 10 characters are compared, so the stored time does not have to match to
        // the second.
        assertEquals(ToastUtil.getCurrentTime().substring(0, 10), PrefUtil.getString(key).substring(0, 10));
        assertTrue(device.top() instanceof MainBrowserActivity);
        assertTrue(device.top().getIntent().getStringExtra("url").contains("/android/cloudBookShelfAction/"));
    }

    @Test
    public void aBookPutBackFromTheCloudShelfGetsItsMissingChapters() throws Exception {
        TDMainActivity main = mainScreen();
        device.waitFor(1000);
        main.openUrl("http://127.0.0.1:18080/ci/book/page?bookId=1003");
        device.waitFor(300);
        device.link("tadu:addfavorites/1003");
        device.waitFor(1000);
        // Reading the book caches chapter 1 as a file, which is deleted later.
        device.link("tadu:readbook/1003");
        device.waitFor(1500);
        // The first back leaves the reader and the second the book page, so the shelf is on screen
        // for its menu.
        device.back();
        device.back();
        device.waitFor(300);
        device.tap("bookshelf_bottom_menu_view");
        device.tap("backupRestore");
        device.waitFor(1000);
        device.back();
        // As on a new device, the shelf lacks the book and the chapter read is gone; its chapter row stays.
        new BookShelfDao().deleteByBookId("1003");
        // The delete must succeed, which also proves the chapter file existed.
        assertTrue(new File(BookCacheUtils.getFilePath(AppConstants.BOOK_PATH + "1003/1003_1.TDZ")).delete());
        mainScreen();
        device.waitFor(1000);
        device.tap("bookshelf_bottom_menu_view");
        device.tap("backupRestore");
        device.waitFor(1000);
        // On the cloud shelf page, the add link puts the book back on the shelf.
        device.link("tadu:addfavorites/1003");
        device.waitFor(1500);
        assertEquals("1003", new BookShelfDao().queryBookById("1003").getBookId());
        // Putting the book back fetches its missing chapter 1 again.
        assertTrue(BookCacheUtils.isChapterCached("1003", 1));
        device.back();
        device.find("bookshelf_item_view_folderView"); // put back into the emptied shelf, shown at once
    }
}
