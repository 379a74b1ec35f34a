package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tallatix.android.AppTestBase;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartGoesThroughTheGuideLaterStartsStraightToTheMainScreen() throws Exception {
        Activity loading = device.launch();
        assertTrue(loading instanceof LoadingActivity);
        device.tap("dialog_shortcut_cancel");
        device.waitFor(3500);
        assertTrue(device.top() instanceof GuidePageActivity);
        assertTrue(loading.isFinishing() || loading.isDestroyed());
        device.tap("guide_gender_select_woman");
        device.waitFor(500);
        assertEquals(TDMainActivity.class, device.top().getClass());
        assertNull(GuidePageActivity.instance);

        Activity again = device.restart();
        assertTrue(again instanceof LoadingActivity);
        device.tap("skip");
        device.waitFor(500);
        assertEquals(TDMainActivity.class, device.top().getClass());
    }

    @Test
    public void backOnTheLoadingScreenLeavesTheApp() throws Exception {
        mainScreen();
        device.restart();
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
        assertTrue(main.mainPager.isSecondTab());
        device.tap("main_tab_bookshelf");
        assertTrue(main.mainPager.isFirstTab());
    }
}
