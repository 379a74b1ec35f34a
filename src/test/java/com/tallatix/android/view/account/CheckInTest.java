/*
 * Drives the check-in screen through the device stub against the stub server. The tests cover a
 * plain check-in for today, a make-up check-in for an earlier day with and without balance, and
 * the gift that arrives when today's check-in completes thirty days. Each test opens the main
 * screen, waits for it, taps the check-in icon, and then reads the screen dump, the shared
 * preferences or the shelf database to confirm the result. Both make-up tests tap the calendar
 * position DAYS - 2 and use CheckInActivity.date at that same index, so the cell tapped and the
 * date looked up always match.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.net.ApiRequestClient;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.stub.server.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Test;

public class CheckInTest extends AppTestBase {

    @Test
    public void checkingInTodayHidesTheShelfIcon() throws Exception {
        mainScreen();
        device.waitFor(3000);
        // The icon has to be present before check-in, because the last step of the test expects it
        // to be gone once today is checked in.
        assertTrue(device.screen().contains("#iv_chekin"));
        device.tap("iv_chekin");
        device.settle();
        assertEquals(CheckInActivity.class, device.top().getClass());
        device.tap("check_in_btn");
        device.waitFor(1500);
        assertTrue(device.screen(), device.screen().contains("签到成功"));
        // The calendar shows today's day of month with a tick as a quoted text in the dump. For
        // example, on the 14th the dump must contain "14✓".
        assertTrue(device.screen(), device.screen().contains("\"" + today() + "✓\""));   // the calendar
        device.back();
        assertFalse(device.screen().contains("#iv_chekin"));
    }

    /**
     * Reads the day of month from the JVM's default Calendar, so it follows the same clock and
     * time zone that the app's calendar cell uses.
     */
    static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void makeUpCheckInWithoutBalanceOffersRecharge() throws Exception {
        mainScreen();
        device.waitFor(3000);
        device.tap("iv_chekin");
        device.settle();
        // Tapping a past day starts a make-up check-in, which needs balance that this fresh user
        // lacks.
        device.item("check_in_calendar", CheckInActivity.DAYS - 2);     // yesterday
        device.waitFor(1500);
        assertTrue(device.screen(), device.screen().contains("余额不足"));
        device.tap("dialog_bottom_certain_btn");
        device.waitFor(1000);
        assertEquals("PopBrowserActivity", device.top().getClass().getSimpleName());   // billing: unpaid
        // The purchase was never paid, so the date for that calendar position must not appear in
        // the stored check_in_days string.
        assertFalse(PrefUtil.getString("check_in_days", "").contains(CheckInActivity.date(CheckInActivity.DAYS - 2)));
    }

    @Test
    public void checkingInTheLastOfThirtyDaysBringsTheMonthGift() throws Exception {
        mainScreen();
        device.waitFor(3000);
        // The loop runs i = 1 to 29, so it adds the ISO dates from yesterday back to 29 days ago
        // to the stub server's record for the signed-in user; today's tap makes the thirtieth day.
        for (int i = 1; i < 30; i++)        // the 29 days before today, checked in on the server
            StubServer.checkins(ApplicationData.instance.getUserSession().getUserInfo().getUsername())
                    .add(LocalDate.now().minusDays(i).toString());
        // Book 1002 is absent beforehand, so finding it after the tap shows that the month gift
        // put it on the shelf.
        assertNull(new BookShelfDao().queryBookById("1002"));
        device.tap("iv_chekin");
        device.settle();
        device.tap("check_in_btn");
        device.waitFor(1500);
        assertTrue(device.screen(), device.screen().contains("恭喜您获得奖励礼包") && device.screen().contains("20塔券"));
        assertNotNull(new BookShelfDao().queryBookById("1002"));
    }

    @Test
    public void makeUpCheckInWithBalanceChecksTheDayIn() throws Exception {
        mainScreen();
        device.waitFor(3000);
        // A gift code of 30 tadou for this user, as the user panel sends it.
        HttpURLConnection gift = (HttpURLConnection) new URL("http://127.0.0.1:18080/ci/user/gift/exchange?ecode=SHANJU2026")
                .openConnection();
        // The request carries the app's own session id, so the stub credits the same user the app
        // is signed in as before the make-up check-in is tried.
        gift.setRequestProperty("X-Session", ApiRequestClient.getSessionId());
        assertEquals(200, gift.getResponseCode());
        device.tap("iv_chekin");
        device.settle();
        device.item("check_in_calendar", CheckInActivity.DAYS - 2);     // yesterday
        device.waitFor(1500);
        // With the balance in place, the tapped day's date is written into check_in_days.
        assertTrue(device.screen(), PrefUtil.getString("check_in_days", "").contains(CheckInActivity.date(CheckInActivity.DAYS - 2)));
    }
}
