/*
 * Two tests start a share from different places and then tap a share target: one calls the book
 * page's script share function, the other long-presses the reader's menu area. Each test passes
 * only if the latest toast starts with the growth-value prefix that a finished share reports.
 */
package com.tallatix.android.view.customControls;

import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.view.TDMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Share through the share stand-in. */
public class ShareJobsTest extends AppTestBase {

    @Test
    public void sharingABookPageToMomentsReportsTheFinishedShare() throws Exception {
        TDMainActivity main = mainScreen();
        device.waitFor(1000);
        main.openUrl("http://127.0.0.1:18080/ci/book/page?bookId=1003");
        device.waitFor(300);
        // Calls the page's JavaScript share entry with the book id, type, page and summary, as a
        // tap inside the page would; the target tapped next belongs to what this call shows.
        device.js("doShareBook", new String[]{"1003", "book", "http://127.0.0.1:18080/ci/book/page?bookId=1003", "", "summary"});
        device.tap("btn_share_wxcircle");
        device.waitFor(1000);
        // The finished share is reported for the share task, whose growth reward the server grants.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成长值+"));
    }

    @Test
    public void aLongPressOnTheReaderPageSharesItsTextAsAnExcerpt() throws Exception {
        mainScreen();
        device.waitFor(1000);
        device.tap("main_tab_bookstore");
        device.waitFor(300);
        device.link("tadu:readbook/1003");
        device.waitFor(2500);
        // A long press on the menu area, not a tap, starts the excerpt share here.
        device.longTap("book_activity_menu");
        device.tap("btn_share_sina");
        device.waitFor(1000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成长值+"));
    }
}
