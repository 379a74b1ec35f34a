/*
 * Opens the credits screen from a notification, after the user panel has cached the user's info,
 * and follows it into the credits mall web view. The test checks the URL the mall loads, then a
 * JavaScript bridge call that is answered with the usable credits. It also checks that a share
 * link sent by the page reveals the share button, and that this button opens the share panel.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tallatix.android.AppTestBase;

import org.junit.Test;

public class CreditsTest extends AppTestBase {

    @Test
    public void creditsMallAnswersItsBridgeAndShares() throws Exception {
        mainScreen();
        device.waitFor(3000);
        device.tap("main_avatar");                    // the panel caches the user's info
        device.waitFor(1500);
        device.back();
        TaskCentreTest.openFromNotification(device, "OPEN_CREDITS");
        // The fresh user has no credits, so the usable count shows "0".
        assertTrue(device.screen(), device.screen().contains("#tv_credits_usable \"0\""));
        device.tap("credits_mall_btn");
        device.settle();
        CreditsDuiBaActivity mall = (CreditsDuiBaActivity) device.top();
        assertEquals("http://127.0.0.1:18080/credits/mall", shadowOf(mall.webView).getLastLoadedUrl());

        device.js("duiba_app.loadData", new String[]{"showCredits"});   // the page's script
        // The bridge answers by evaluating the named callback with the user's credits as its
        // argument, which here gives showCredits(0).
        assertEquals("showCredits(0)", shadowOf(mall.webView).getLastEvaluatedJavascript());

        assertTrue(mall.findViewById(com.tallatix.mmshuwu.R.id.credits_duiba_share).getVisibility() != android.view.View.VISIBLE);
        device.link("duiba://share?url=http://127.0.0.1:18080/credits/mall&title=mall&subtitle=books");
        device.tap("credits_duiba_share");
        device.settle();
        assertTrue(device.screen(), device.screen().contains("#share_ll"));
    }
}
