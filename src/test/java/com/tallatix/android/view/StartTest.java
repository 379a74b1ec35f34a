package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.tallatix.stub.device.Device;
import com.tallatix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void firstStartGoesThroughTheGuideLaterStartsStraightToTheMainScreen() throws Exception {
        Device device = new Device();
        Activity loading = device.launch();
        assertTrue(loading instanceof LoadingActivity);
        device.tap("dialog_shortcut_cancel");
        device.waitFor(3500);
        assertTrue(device.top() instanceof GuidePageActivity);
        assertTrue(loading.isFinishing() || loading.isDestroyed());
        device.tap("guide_category_select_skip");
        device.waitFor(500);
        assertEquals(TDMainActivity.class, device.top().getClass());
        assertTrue(GuidePageActivity.instance == null);

        device.top().finish();
        device.settle();
        Activity again = device.launch();
        assertTrue(again instanceof LoadingActivity);
        device.tap("skip");
        device.waitFor(500);
        assertEquals(TDMainActivity.class, device.top().getClass());
    }
}
