/*
 * Tests the task centre's daily list and provides helpers that the other account tests also call.
 * openFromNotification pushes a notice whose action opens a given screen and then taps it.
 * position finds a task's index by name among the list's adapter items; row scrolls to that index
 * and maps it to the child view; go taps that row's button; button reads the button label, or
 * "claimed" when the button is hidden. The tests first set date-keyed preferences to put tasks
 * into known states, then read the labels, claim rewards and follow each task's go button.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.mmshuwu.R;
import com.tallatix.stub.device.Device;

import org.junit.Test;

public class TaskCentreTest extends AppTestBase {

    /** Signs in (the guest session), then taps a notification that opens the given screen. */
    static void openFromNotification(Device device, String action) throws Exception {
        // The action is prefixed with the app's package; for example, "OPEN_TASK" is sent as
        // "com.tallatix.android.OPEN_TASK", and notification 0 is tapped.
        device.pushNotice("com.tallatix.android." + action);
        device.notification(0);
        device.waitFor(1500);
    }

    /** The position in the daily list of the row showing the named task. */
    static int position(Device device, String name) {
        ListView list = (ListView) device.find("growth_listview");
        // Walks the adapter's items rather than the visible children, so rows that are off screen
        // are found too; if no row matches, it fails with the screen dump attached.
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(((TaskData.Task) list.getItemAtPosition(i)).getTaskName()))
                return i;
        throw new AssertionError("no row " + name + "\n" + device.screen());
    }

    /** The row of the daily list showing the named task, scrolled into view. */
    static View row(Device device, String name) {
        int i = position(device, name);
        device.scroll("growth_listview", i);
        ListView list = (ListView) device.find("growth_listview");
        // Child views are numbered from the first visible row, so that offset is subtracted; for
        // example, position 7 with the first visible row at 4 gives child 3.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Taps the named task's go (or claim) button. */
    public static void go(Device device, String name) {
        device.tapIn("growth_listview", position(device, name), "bt_task_go");
    }

    static String button(Device device, String name) {
        View go = row(device, name).findViewById(R.id.bt_task_go);
        // A hidden button counts as an already claimed task.
        return go.getVisibility() == View.VISIBLE ? ((TextView) go).getText().toString() : "claimed";
    }

    @Test
    public void taskCentreListsTheDailyTasksWithTheirStates() throws Exception {
        mainScreen();
        device.waitFor(3000);
        // Today's share flag and 1800 seconds (thirty minutes) of reading are set before opening,
        // so those two tasks show their claim labels.
        PrefUtil.putString(PrefUtil.buildKey("shareFinish"), ToastUtil.getTodayDate());
        PrefUtil.putString(PrefUtil.buildKey("totalTimeDate"), ToastUtil.getTodayDate());
        PrefUtil.putLong(PrefUtil.buildKey("totalForDate"), 1800L);
        openFromNotification(device, "OPEN_TASK");
        assertTrue(device.screen(), device.screen().contains("\"每日任务\""));
        assertEquals("领取奖励", button(device, "每日登录"));     // opening the app did it
        assertEquals("去完成", button(device, "每日签到"));
        assertEquals("待完成", button(device, "阅读一章"));       // empty shelf: nothing to go on with
        assertEquals("领取奖励", button(device, "分享一本书"));   // shared today
        assertEquals("领取奖励", button(device, "阅读满30分钟"));  // 30 minutes read today
    }

    @Test
    public void claimingAddsTheRewardAndASecondClaimIsRefused() throws Exception {
        mainScreen();
        device.waitFor(3000);
        openFromNotification(device, "OPEN_TASK");
        // Two task centres are stacked, so after the claim in the top one, going back leaves the
        // lower one still showing the old claim button.
        openFromNotification(device, "OPEN_TASK");          // a second task centre on top
        go(device, "每日登录");
        device.waitFor(1500);
        assertEquals("claimed", button(device, "每日登录"));
        device.back();
        device.waitFor(500);
        go(device, "每日登录");   // stale list: refused
        device.waitFor(1500);
        // The refused claim leaves the stale label in place rather than marking the task claimed.
        assertEquals("领取奖励", button(device, "每日登录"));
        device.back();
        device.tap("main_avatar");
        device.waitFor(1500);
        // The panel shows 5 tadou, meaning the login reward was added once even though the claim
        // was tried twice.
        assertTrue(device.screen(), device.screen().contains("塔豆 5 "));
    }

    @Test
    public void rowTapDescribesTheTaskAndGoOpensItsPageOrTheLastBook() throws Exception {
        mainScreen();
        device.waitFor(3000);
        device.tap("main_tab_bookstore");
        device.link("tadu:addfavorites/1001");           // a book on the shelf
        device.waitFor(1500);
        openFromNotification(device, "OPEN_TASK");
        device.tapText("每日签到");
        // Tapping the task's name shows its description, which mentions checkin.
        assertTrue(device.screen(), device.screen().contains("checkin"));
        device.back();
        go(device, "加入书架");
        device.waitFor(1000);
        // The add-to-shelf task opens the bookstore in a pop-up browser.
        assertTrue(device.screen(), device.screen().contains("#pop_browser_webview_fl"));   // the store in a pop-up browser
        device.back();
        go(device, "每日签到");
        assertEquals(CheckInActivity.class, device.top().getClass());
        device.back();
        go(device, "阅读一章");
        // The read-a-chapter task offers the last book read; this works because a book is on the
        // shelf, unlike the empty-shelf case above.
        assertTrue(device.screen(), device.screen().contains("您上一本书看的是"));
        device.tap("dialog_exit_certain_btn");
        device.waitFor(1500);
        assertEquals("BookActivity", device.top().getClass().getSimpleName());
    }
}
