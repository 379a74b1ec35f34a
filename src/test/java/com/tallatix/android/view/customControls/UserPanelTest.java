/*
 * Opens the user panel from the main avatar and checks it for a fresh account: zero balance, level
 * 1 and a bitmap avatar. A gift code then goes through empty, unknown and valid input. An update
 * check answers first that the app is current, then shows an update dialog once a system property
 * names a newer version. The text helper reads any TextView that the test device finds by id.
 */
package com.tallatix.android.view.customControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The sliding menu's user panel: balance and level, gift codes, update check. */
public class UserPanelTest extends AppTestBase {

    String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void aGiftCodeIsCheckedExchangedAndItsBookShelved() throws Exception {
        TDMainActivity main = mainScreen();
        device.tap("main_avatar");
        device.waitFor(500);
        // A new account starts with no tadou and no coupons; the valid code below must raise tadou
        // to 30.
        assertEquals("塔豆 0    塔券 0", text("user_info_layout_tv_balance"));
        assertEquals("Lv.1    积分 0", text("user_info_layout_tv_level"));
        assertTrue(((ImageView) main.findViewById(R.id.main_avatar)).getDrawable() instanceof BitmapDrawable);
        device.tap("user_info_layout_btn_gift");
        device.tap("dialog_input_layout_btn_1");
        // With nothing typed, the dialog stays open and shows the can't-be-empty prompt.
        assertEquals("兑换码不能为空", text("dialog_input_layout_tv_prompt"));
        device.type("dialog_input_layout_et", "NOSUCHCODE");
        device.tap("dialog_input_layout_btn_1");
        device.waitFor(400);
        assertEquals("兑换码无效，请重新输入", text("dialog_input_layout_tv_prompt"));
        device.type("dialog_input_layout_et", "SHANJU2026");
        device.tap("dialog_input_layout_btn_1");
        device.waitFor(800);
        String screen = device.screen();
        // The result dialog is checked against the whole screen dump, so both reward ids must
        // appear with their texts (30 tadou, 10 points), next to the success line and the book
        // pack.
        assertTrue(screen, screen.contains("礼包兑换成功") && screen.contains("#rank_growth_gift_tadouNum \"30塔豆\"")
                && screen.contains("神秘书包") && screen.contains("#rank_growth_gift_integralNum \"10积分\""));
        assertEquals("塔豆 30    塔券 0", text("user_info_layout_tv_balance"));
        // Exchanging the code also puts its book, 1001, in the local shelf table.
        assertNotNull(new BookShelfDao().queryBookById("1001"));
    }

    @Test
    public void checkForUpdateAnswers() throws Exception {
        mainScreen();
        device.tap("main_avatar");
        device.waitFor(300);
        device.tap("user_info_layout_btn_update");
        device.waitFor(400);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        device.waitFor(2000);                              // past the check at start
        // Makes the server report 9.0.0 as the newest version; the finally block clears the
        // property so that later tests see the current version again.
        System.setProperty("stub.update.version", "9.0.0");
        try {
            device.tap("user_info_layout_btn_update");
            device.waitFor(400);
            assertEquals("发现新版本 9.0.0", text("dialog_update_layout_tv_title"));
        } finally {
            System.clearProperty("stub.update.version");
        }
    }
}
