package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.util.PrefUtil;

import java.util.Calendar;

import org.junit.Test;

public class CheckInTest extends AppTestBase {

    @Test
    public void checkingInTodayHidesTheShelfIcon() throws Exception {
        mainScreen();
        device.waitFor(3000);
        assertTrue(device.screen().contains("#iv_chekin"));
        device.tap("iv_chekin");
        device.settle();
        assertEquals(CheckInActivity.class, device.top().getClass());
        device.tap("check_in_btn");
        device.waitFor(1500);
        assertTrue(device.screen(), device.screen().contains("签到成功"));
        assertTrue(device.screen(), device.screen().contains("\"" + today() + "✓\""));   // the calendar
        device.back();
        assertFalse(device.screen().contains("#iv_chekin"));
    }

    static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void makeUpCheckInWithoutBalanceOffersRecharge() throws Exception {
        mainScreen();
        device.waitFor(3000);
        device.tap("iv_chekin");
        device.settle();
        device.item("check_in_calendar", CheckInActivity.DAYS - 2);     // yesterday
        device.waitFor(1500);
        assertTrue(device.screen(), device.screen().contains("余额不足"));
        device.tap("dialog_bottom_certain_btn");
        device.waitFor(1000);
        assertEquals("PopBrowserActivity", device.top().getClass().getSimpleName());   // billing: unpaid
        assertFalse(PrefUtil.getString("check_in_days", "").contains(CheckInActivity.date(CheckInActivity.DAYS - 2)));
    }
}
