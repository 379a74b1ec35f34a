/*
 * Checks the start-up path. A first start goes from the loading screen to the guide and then the
 * main screen, recording the version name. Later starts skip straight to the main screen. A start
 * after an upgrade from 0.9 marks the user old, moves the weekly reading time to its new key and
 * sends a guest to sign-in. Back on the loading screen leaves the app, and the main screen's menu
 * and tabs respond to taps.
 */
package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.account.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartGoesThroughTheGuideLaterStartsStraightToTheMainScreen() throws Exception {
        Activity loading = device.launch();
        assertTrue(loading instanceof LoadingActivity);
        // A fresh install asks about a shortcut first; declining it lets the 3.5 s wait end on the
        // guide.
        device.tap("dialog_shortcut_cancel");
        device.waitFor(3500);
        assertTrue(device.top() instanceof GuidePageActivity);
        assertTrue(loading.isFinishing() || loading.isDestroyed());
        device.tap("guide_gender_select_woman");
        device.waitFor(500);
        assertEquals(TDMainActivity.class, device.top().getClass());
        assertNull(GuidePageActivity.instance);
        assertEquals(ToastUtil.getVersionName(), PrefUtil.getString("versionName"));
        // A fresh install is not an old user, so this key stays unset.
        assertNull(PrefUtil.getString("oldUser"));

        Activity again = device.restart();
        assertTrue(again instanceof LoadingActivity);
        device.tap("skip");
        device.waitFor(500);
        assertEquals(TDMainActivity.class, device.top().getClass());

        // a start after an upgrade from 0.9: an old user, whose weekly reading time moves to its new key
        PrefUtil.putString("versionName", "0.9");
        // The old key is stored under the user-specific name so that its move to totalTimeWeekNew
        // can be checked below.
        PrefUtil.putString(PrefUtil.getUserKey("totalTimeWeek"), "120");
        device.restart();
        device.tap("skip");
        device.waitFor(500);
        // the sign-in is checked: a guest is asked to sign in
        assertEquals(LoginActivity.class, device.top().getClass());
        assertEquals("true", PrefUtil.getString("oldUser"));
        assertEquals(ToastUtil.getVersionName(), PrefUtil.getString("versionName"));
        assertEquals("120", PrefUtil.getString(PrefUtil.getUserKey("totalTimeWeekNew")));
        assertNull(PrefUtil.getString(PrefUtil.getUserKey("totalTimeWeek")));
    }

    @Test
    public void backOnTheLoadingScreenLeavesTheApp() throws Exception {
        mainScreen();
        device.restart();
        // Back is pressed on the restarted loading screen; after 3.5 s no activity of the app is
        // on top.
        device.back();
        device.waitFor(3500);
        assertNull(device.top());
    }

    @Test
    public void mainScreenOpensAndClosesTheMenuAndSwitchesTabs() throws Exception {
        TDMainActivity main = mainScreen();
        device.tap("main_avatar");
        device.waitFor(500);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        device.back();
        device.waitFor(500);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        device.tap("main_tab_bookstore");
        // Tab taps switch the pager at once, with no wait.
        assertTrue(main.mainPager.isSecondTab());
        device.tap("main_tab_bookshelf");
        assertTrue(main.mainPager.isFirstTab());
    }
}
