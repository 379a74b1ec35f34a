/*
 * Drives the reader's download screen for book 1002 from an empty balance to a finished purchase.
 * It selects chapters, is sent to recharge, and tops up by sending a gift-code request straight to
 * the server with the app's session. It then buys and checks that the book shows on the shelf. The
 * row and state helpers read one child of the expandable chapter list. Once group 0 is open, child
 * 0 is the group header, so a child's index is its chapter number.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.net.ApiRequestClient;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.mmshuwu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Buying chapters of book 1002 (2 free chapters, then 8 tadou each) from the reader's download button. */
public class BatchDownloadJobsTest extends ListPageTestBase {

    View row(int chapterNum) {
        return ((ExpandableListView) device.find("batch_list")).getChildAt(chapterNum);
    }

    String state(int chapterNum) {
        return ((TextView) row(chapterNum).findViewById(R.id.tv_batchdownload_child_state)).getText().toString();
    }

    @Test
    public void withoutABalanceBuyingOffersRechargeWithOneTheChaptersAreBoughtAndTheBookShelved() throws Exception {
        read("1002");
        menu("book_menubar_top_layout_download");
        // The list rows exist only after the activity is on top and its adapter is set, so the
        // test polls for both.
        await(() -> device.top() instanceof BatchDownloadActivity && ((BatchDownloadActivity) device.top()).adapter != null);
        device.item("batch_list", 0); // opens the group of chapters 1-4
        assertEquals("第1-4章", text("cb_batchdown_group"));
        assertEquals("余额：0塔豆 0塔券", text("batch_balance"));
        // Chapter 3 is a paid chapter not yet bought, so its state shows its price.
        assertEquals("8塔豆", state(3));
        assertEquals("已缓存", state(1));      // the free chapter just read is in the cache
        device.tapIn("batch_list", 3, "cb_batchdownload_child");
        device.waitFor(300);
        assertEquals("已选1章，共8塔豆", text("batch_summary"));
        device.tap("batch_select_all");
        device.waitFor(300);
        // Chapter 1 is already cached, so the three selected chapters are one free chapter and two
        // at 8 each: 0 + 8 + 8 = 16 at list price, shown as 14 after the batch discount.
        assertEquals("已选3章，原价16塔豆，折后14塔豆", text("batch_summary"));

        device.tap("batch_buy");
        // With a balance of 0 against 14 needed, the buy button asks for a recharge instead of
        // confirming.
        assertEquals("需要14塔豆，余额0，余额不足，请先充值", text("dialog_textview_layout_tv_content"));
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(500);
        assertEquals(PopBrowserActivity.class, device.top().getClass()); // the pay page; billing answers unpaid
        // A gift code of 30 tadou for this user, as the user panel sends it.
        HttpURLConnection gift = (HttpURLConnection) new URL("http://127.0.0.1:18080/ci/user/gift/exchange?ecode=SHANJU2026")
                .openConnection();
        // The session header ties the exchange to the account the app is signed into, so the 30
        // tadou land where the download screen reads them.
        gift.setRequestProperty("X-Session", ApiRequestClient.getSessionId());
        assertEquals(200, gift.getResponseCode());
        device.back();
        // The balance refreshes only after the screen returns from the pay page, so the test polls
        // for the new text rather than reading it once.
        await(() -> text("batch_balance").equals("余额：30塔豆 0塔券"));
        // Recharging alone must not shelve the book; the purchase below does.
        assertNull(new BookShelfDao().queryBookById("1002"));

        device.tap("batch_buy");
        assertEquals("购买所选3章，共需14塔豆，确定购买吗？", text("dialog_textview_layout_tv_content"));
        device.tap("dialog_textview_layout_btn_1");
        // The test polls for chapter 4, the last row, to turn bought; chapter 3 is then checked
        // directly.
        await(() -> "已购买".equals(state(4)));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已购买", state(3));
        // 30 minus the discounted 14 leaves 16.
        assertEquals("余额：16塔豆 0塔券", text("batch_balance"));
        assertNotNull(new BookShelfDao().queryBookById("1002"));

        // On the shelf at once, without a restart: back in the reader no exit dialog asks, and its cell shows.
        device.back();
        device.back();
        assertEquals(TDMainActivity.class, device.top().getClass());
        device.tap("main_tab_bookshelf");
        device.waitFor(500);
        AdapterView<?> grid = (AdapterView<?>) device.find("bookshelf_activity_main_layout_gridView");
        assertEquals("1002", ((BookInfo) grid.getItemAtPosition(0)).getBookId());
        // Position 1 is empty, so the bought book is the only one on the shelf.
        assertNull(grid.getItemAtPosition(1));
    }
}
