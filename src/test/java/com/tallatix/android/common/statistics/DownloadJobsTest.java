/*
 * Runs book package downloads and the update download against StubServer on port 18080. Buying a
 * whole book fetches its package, so the book still opens after the server stops. Paused shelf
 * downloads show their percent and resume in turn. A forced update whose download fails offers a
 * retry without handing anything to another app.
 */
package com.tallatix.android.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.db.BookServerSync;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Book packages and the app update. */
public class DownloadJobsTest extends AppTestBase {
    static final String GRID = "bookshelf_activity_main_layout_gridView";

    /**
     * Clears both update properties after every test, so a release offered in one test is not
     * offered in the next.
     */
    @After
    public void noNewerRelease() {
        System.clearProperty("stub.update.version");
        System.clearProperty("stub.update.force");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void buyingABookDownloadsItsPackageAndTheBookOpensOffline() throws Exception {
        TDMainActivity main = mainScreen();
        device.waitFor(1000);
        main.openUrl("http://127.0.0.1:18080/ci/book/page?bookId=1003");
        device.waitFor(300);
        // The subscribe link buys book 1003 whole; the 2 s wait lets the package download before
        // the shelf table is read.
        device.link("tadu:subscribeWhole/1003/false");
        device.waitFor(2000);
        BookInfo book = new BookShelfDao().queryBookById("1003");
        assertEquals("《" + book.getBookName() + "》下载完成!", ShadowToast.getTextOfLatestToast());
        assertTrue(book.getDownloadFinishFlag());
        assertEquals(3, new BookServerSync().getChapterList("1003").size());
        // After the finish the manager reports -1 for this book instead of a percent.
        assertEquals(-1, BookDownloadManager.getInstance().getDownloadPercent("1003"));
        // Stopping the server here means the book must open from local files only.
        server.stop(0);
        device.back();
        device.waitFor(300);
        device.item(GRID, 0);
        device.waitFor(1500);
        // Offline, the book opens at its first chapter from the unpacked package.
        assertTrue(((BookActivity) device.top()).getReadView().getText().contains("竹林深处"));
    }

    /**
     * Builds a shelf entry that looks half downloaded: serial download on, 40 percent, 1000 bytes
     * so far and the address to resume from.
     */
    private BookInfo paused(String id, String url) {
        BookInfo book = new BookInfo();
        book.setBookId(id);
        book.setBookName("paused" + id);
        book.setSerialDownloadFlag(true);
        book.setBookDownloadPercent(40);
        book.setBookDownloadSize(1000);
        book.setBookDownloadUrl(url);
        return book;
    }

    @Test
    public void aPausedPackageShowsItsPercentOnTheShelfAndResumesWhenTapped() throws Exception {
        // A server that takes the connection and never answers keeps the first download running.
        ServerSocket stalled = new ServerSocket(18081);
        // Book 1002 points at the socket that never answers and is tapped first; book 1003 points
        // at the working server.
        new BookShelfDao().syncBooks(Arrays.asList(paused("1002", "http://127.0.0.1:18081/1002.tdzip"),
                paused("1003", "http://127.0.0.1:18080/ci/book/package/1003.tdzip?bookId=1003")), true);
        mainScreen();
        assertEquals("40%", text("bookshelf_gridview_adapter_download_percent_tv"));
        device.tapIn(GRID, 0, "bookshelf_gridview_adapter_iv_download");
        device.waitFor(1000);   // the shelf redraws for the downloads at most once a second
        // While the first download is blocked, the second tap queues 1003, so its label reads 等待中,
        // the waiting state.
        device.tapIn(GRID, 1, "bookshelf_gridview_adapter_iv_download");
        device.waitFor(300);
        ViewGroup grid = (ViewGroup) device.find(GRID);
        TextView second = (TextView) grid.getChildAt(1).findViewById(R.id.bookshelf_gridview_adapter_download_percent_tv);
        assertEquals("等待中", second.getText().toString());
        // Closing the socket ends the blocked download, letting the queued 1003 run and finish
        // within 1.5 s.
        stalled.close();
        device.waitFor(1500);
        assertEquals("《paused1003》下载完成!", ShadowToast.getTextOfLatestToast());
        assertTrue(new BookShelfDao().queryBookById("1003").getDownloadFinishFlag());
    }

    @Test
    public void forcedUpdateOffersRetryWhenTheDownloadFails() throws Exception {
        System.setProperty("stub.update.version", "9.0.0");
        System.setProperty("stub.update.force", "true");
        mainScreen();
        device.waitFor(2500);
        // With the server gone, the tap that starts the update download must fail. The dialog then
        // shows the retry text, and device.outside stays empty, so no install intent was sent.
        server.stop(0);
        device.tap("dialog_update_layout_btn_1");
        device.waitFor(500);
        assertEquals("升级失败,请重试！", text("dialog_update_layout_tv_content"));
        assertEquals("重试", text("dialog_update_layout_btn_1"));
        assertTrue(device.outside.isEmpty());
    }
}
