/*
 * Checks the reward flows of the account screens against the stub server. These are the daily
 * reward claimed when the app comes back to the foreground, the first-recharge dialog, the
 * thirty-minute reading reward, the welcome gift after the first check-in, and the level gift
 * taken from the level-up dialog or from the level page. levelUp writes an empty cached user info
 * under the panel's cache key before opening the panel, so the server's level reads as a rise and
 * the level-up dialog appears. Results are read from the screen dump, the shelf database and the
 * codes of direct API requests.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.net.ApiRequestClient;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.RankGrowthReward;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.TDMainActivity;

import org.junit.Test;


public class RewardsTest extends AppTestBase {

    @Test
    public void comingBackToTheAppClaimsTheDailyReward() throws Exception {
        mainScreen();
        device.home();
        device.waitFor(3000);
        device.returnToApp();
        device.waitFor(4500);                            // the watcher polls every 2 s on its own thread
        // Today's reward is taken: a further claim for this session is refused. (Watchers of earlier tests' apps in
        // this JVM may have claimed it for the session, so the watcher's own pref is not asserted.)
        RankGrowthReward again = new RankGrowthReward();
        again.setTask_id(7);
        // A direct request for task 7 through ApiRequestClient must come back with code 101, which
        // is the refusal the comment above describes.
        assertEquals(101, ((RankGrowthReward) new ApiRequestClient().request(again)).getCode());
    }

    @Test
    public void firstRechargeDialogSaysTheRewardWaitsForARecharge() throws Exception {
        mainScreen();
        device.waitFor(3000);
        device.tap("main_tab_bookstore");
        device.waitFor(1000);
        device.link("http://127.0.0.1:18080/ci/pay/page");
        device.waitFor(1000);
        // Calls the page's script function with no arguments, the same way the page itself would
        // open the dialog.
        device.js("showFirstRechangeDialog", new String[0]);
        device.tap("bt_get");
        device.waitFor(1500);
        String screen = device.screen();                 // the answer alone, not the claiming state with it
        assertTrue(screen, screen.contains("别着急"));
        // None of the claiming text, the failure text or a bare progress view may still show
        // alongside the answer.
        assertFalse(screen, screen.contains("领取中") || screen.contains("领取失败") || screen.contains("#progress\n"));
    }

    @Test
    public void thirtyMinutesInTheReaderOfferTheReadingRewardWhichClaimsIt() throws Exception {
        mainScreen();
        device.waitFor(3000);
        // Reading time is kept per date, so today's date is stored first; otherwise the total
        // below would count as another day's.
        PrefUtil.putString(PrefUtil.buildKey("totalTimeDate"), ToastUtil.getTodayDate());
        // The total is in seconds: 29 * 60 = 1740, which is one minute short of the 1800 that the
        // task centre test treats as thirty minutes.
        PrefUtil.putLong(PrefUtil.buildKey("totalForDate"), 29 * 60L);      // 29 minutes read earlier today
        device.tap("main_tab_bookstore");
        device.waitFor(300);
        device.link("tadu:readbook/1003");
        device.waitFor(2500);
        // Advancing the clock one minute in the reader brings the total to 1740 + 60 = 1800
        // seconds, which is when the reward offer appears.
        device.later(1);                                 // a minute more
        device.tap("bt_get");
        device.waitFor(1500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("恭喜获得“阅读30分钟”奖励"));
        // The task's 20 tadou, 3 score and 5 growth, each on its row with its amount.
        assertTrue(screen, screen.contains("#task_growth_gift_tadouNum \"20塔券\"")
                && screen.contains("#task_growth_gift_integralNum \"3积分\"")
                && screen.contains("#tv_task_growup \"5成长值\""));
    }

    @Test
    public void theFirstCheckInBringsTheWelcomeGiftOnceToTakeInTheTaskCentre() throws Exception {
        mainScreen();
        device.waitFor(3000);
        device.tap("iv_chekin");
        device.settle();
        device.tap("check_in_btn");
        device.waitFor(1500);
        device.back();
        // After the first check-in, the main screen offers the 10 tadou welcome gift.
        assertTrue(device.screen(), device.screen().contains("10塔券"));
        device.tap("noviceReceive");
        device.waitFor(1500);
        // Tapping the offer leads to the task centre, where the novice gift row shows its claim
        // button.
        assertEquals("领取奖励", TaskCentreTest.button(device, "新手礼包"));
        device.back();
        // Back on the main screen the offer is gone, so it is shown only once.
        assertFalse(device.screen(), device.screen().contains("10塔券"));
    }

    /** The main screen, whose panel last showed Lv.0: opening the panel brings the level-up dialog of Lv.1. */
    private void levelUp() throws Exception {
        mainScreen();
        device.waitFor(3000);
        // An empty UserInfoResult with an empty UserMap is written to the cache path under the key
        // the panel reads. The panel therefore compares the server's Lv.1 against this empty state
        // and shows the level-up dialog.
        UserInfoResult before = new UserInfoResult();           // the panel last showed Lv.0
        before.userMap = new UserInfoResult.UserMap();
        FileUtils.writeObject(before, AppConstants.CACHE_PATH, "UserInfoLayout_USER_INFO");
        device.tap("main_avatar");
        device.waitFor(1500);
    }

    @Test
    public void levelUpOffersTheLevelGiftWhichPutsItsBooksOnTheShelf() throws Exception {
        levelUp();
        assertTrue(device.screen(), device.screen().contains("\"Lv.1\""));
        // The dialog's root view must be 270dp wide, converted to pixels the same way the app does
        // with dpToPx.
        assertEquals(ToastUtil.dpToPx(270), device.find("tv_dialog_levelup_mylevel").getRootView().getWidth());
        device.tap("dialog_levelup_reward_btn");
        device.waitFor(1500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("恭喜您获得Lv.1级礼包"));
        // The gift amounts come from the level's own reward: 10 tadou and, below, 5 points.
        assertTrue(screen, screen.contains("#rank_growth_gift_tadouNum \"10塔券\""));   // the level's 10, shown
        assertFalse(screen, screen.contains("#rank_growth_gift_taquanNum"));            // no bare row
        assertTrue(screen, screen.contains("#rank_growth_gift_integralNum \"5积分\""));  // the level's points
        // Book 1003 is part of the Lv.1 gift, so it is on the shelf after claiming.
        assertNotNull(new BookShelfDao().queryBookById("1003"));
        device.tap("cancel");
        TaskCentreTest.openFromNotification(device, "OPEN_RANK");
        assertTrue(device.screen(), device.screen().contains("#rank_growth_lv \"Lv.1\""));
    }

    @Test
    public void myLevelClaimsTheLevelGiftOnce() throws Exception {
        levelUp();
        device.tap("dialog_levelup_close");                     // not taken here: 我的等级 has it
        TaskCentreTest.openFromNotification(device, "OPEN_RANK");
        assertTrue(device.screen(), device.screen().contains("#rank_growth_lv \"Lv.1\""));
        device.tap("rank_growth_take_btn");
        device.waitFor(1500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("恭喜您获得Lv.1级礼包") && screen.contains("#rank_growth_gift_tadouNum \"10塔券\""));
        assertNotNull(new BookShelfDao().queryBookById("1003"));
        device.tap("cancel");
        device.tap("rank_growth_take_btn");                     // taken already (103)
        device.waitFor(1500);
        // The second claim shows the failure text instead of a second gift.
        assertTrue(device.screen(), device.screen().contains("领取失败，请稍后再试"));
        device.tap("rank_fragment_growth_gift_getfailed_close");
        assertFalse(device.screen(), device.screen().contains("领取失败"));
    }
}
