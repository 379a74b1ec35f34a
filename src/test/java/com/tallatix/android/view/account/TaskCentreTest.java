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
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

public class TaskCentreTest extends AppTestBase {

    /** Signs in (the guest session), then taps a notification that opens the given screen. */
    static void openFromNotification(Device device, String action) throws Exception {
        UMessage m = new UMessage();
        m.custom = "com.tallatix.android." + action;
        PushAgent.getInstance(device.app()).click(m);
        device.waitFor(1500);
    }

    /** The row of the daily list showing the named task, scrolled into view. */
    static View row(Device device, String name) {
        ListView list = (ListView) device.find("growth_listview");
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((TaskData.Task) list.getItemAtPosition(i)).getTaskName())) {
                list.setSelection(i);
                device.settle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + name + "\n" + device.screen());
    }

    static String button(Device device, String name) {
        View go = row(device, name).findViewById(R.id.bt_task_go);
        return go.getVisibility() == View.VISIBLE ? ((TextView) go).getText().toString() : "claimed";
    }

    @Test
    public void taskCentreListsTheDailyTasksWithTheirStates() throws Exception {
        mainScreen();
        device.waitFor(3000);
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
        openFromNotification(device, "OPEN_TASK");          // a second task centre on top
        row(device, "每日登录").findViewById(R.id.bt_task_go).performClick();
        device.waitFor(1500);
        assertEquals("claimed", button(device, "每日登录"));
        device.back();
        device.waitFor(500);
        row(device, "每日登录").findViewById(R.id.bt_task_go).performClick();   // stale list: refused
        device.waitFor(1500);
        assertEquals("领取奖励", button(device, "每日登录"));
        device.back();
        device.tap("main_avatar");
        device.waitFor(1500);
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
        row(device, "每日签到").performClick();
        device.settle();
        assertTrue(device.screen(), device.screen().contains("checkin"));
        device.back();
        row(device, "加入书架").findViewById(R.id.bt_task_go).performClick();
        device.waitFor(1000);
        assertTrue(device.screen(), device.screen().contains("#pop_browser_webview_fl"));   // the store in a pop-up browser
        device.back();
        row(device, "每日签到").findViewById(R.id.bt_task_go).performClick();
        device.settle();
        assertEquals(CheckInActivity.class, device.top().getClass());
        device.back();
        row(device, "阅读一章").findViewById(R.id.bt_task_go).performClick();
        device.settle();
        assertTrue(device.screen(), device.screen().contains("您上一本书看的是"));
        device.tap("dialog_exit_certain_btn");
        device.waitFor(1500);
        assertEquals("BookActivity", device.top().getClass().getSimpleName());
    }
}
