package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.mmshuwu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Buying chapters of book 1002 (2 free chapters, then 8 tadou each) from the reader's download button. */
public class BatchDownloadJobsTest extends ListPageTestBase {

    void openBatchDownload() throws Exception {
        read("1002");
        menu("book_menubar_top_layout_download");
        await(() -> device.top() instanceof BatchDownloadActivity && ((BatchDownloadActivity) device.top()).adapter != null);
        device.item("batch_list", 0); // opens the group of chapters 1-4
    }

    View row(int chapterNum) {
        return ((ExpandableListView) device.find("batch_list")).getChildAt(chapterNum);
    }

    String state(int chapterNum) {
        return ((TextView) row(chapterNum).findViewById(R.id.tv_batchdownload_child_state)).getText().toString();
    }

    @Test
    public void withABalanceTheChosenChaptersAreBoughtAtTheDiscountAndTheBookIsShelved() throws Exception {
        TDMainActivity main = mainScreen();
        device.tap("main_avatar"); // a gift code brings 30 tadou
        device.waitFor(500);
        device.tap("user_info_layout_btn_gift");
        device.type("dialog_input_layout_et", "SHANJU2026");
        device.tap("dialog_input_layout_btn_1");
        device.waitFor(1000);
        device.back();
        device.back();
        assertEquals(-1, main.getBookshelf().findBookIndex("1002"));

        openBatchDownload();
        assertEquals("第1-4章", text("cb_batchdown_group"));
        assertEquals("余额：30塔豆 0塔券", text("batch_balance"));
        assertEquals("8塔豆", state(3));
        row(3).findViewById(R.id.cb_batchdownload_child).performClick();
        device.waitFor(300);
        assertEquals("已选1章，共8塔豆", text("batch_summary"));
        device.tap("batch_select_all");
        device.waitFor(300);
        assertEquals("已选3章，原价16塔豆，折后14塔豆", text("batch_summary"));

        device.tap("batch_buy");
        assertEquals("购买所选3章，共需14塔豆，确定购买吗？", text("dialog_textview_layout_tv_content"));
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(1500);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已购买", state(3));
        assertEquals("已购买", state(4));
        assertEquals("余额：16塔豆 0塔券", text("batch_balance"));
        assertEquals(0, main.getBookshelf().findBookIndex("1002"));
    }

    @Test
    public void withoutABalanceBuyingLeadsToRechargeAndNothingIsBought() throws Exception {
        openBatchDownload();
        device.tap("cb_batchdown_group");
        device.waitFor(300);
        assertEquals("去充值", text("batch_buy"));
        device.tap("batch_buy");
        assertEquals("需要16塔豆，余额0，余额不足，请先充值", text("dialog_textview_layout_tv_content"));
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(1000);
        assertEquals(PopBrowserActivity.class, device.top().getClass());

        device.back();
        device.waitFor(1000);
        assertEquals("余额：0塔豆 0塔券", text("batch_balance"));
        assertEquals("8塔豆", state(4));
    }
}
