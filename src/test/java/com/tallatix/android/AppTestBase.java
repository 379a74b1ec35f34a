package com.tallatix.android;

import com.bumptech.glide.request.target.ViewTarget;
import com.sun.net.httpserver.HttpServer;
import com.tallatix.android.common.db.DatabaseManager;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.stub.device.Device;
import com.tallatix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app: the server stand-in on 127.0.0.1:18080 and a device
 * that drives the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected HttpServer server;
    protected final Device device = new Device();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(18080);
    }

    @After
    public void stopServer() throws Exception {
        device.network(true);
        device.close();
        server.stop(0);
        // The test JVM keeps static state between tests, where a device starts a new process:
        // Glide's view tag id may only be set once per process.
        java.lang.reflect.Field tagId = ViewTarget.class.getDeclaredField("tagId");
        tagId.setAccessible(true);
        tagId.set(null, null);
        // ... and the database opened by one test's process belongs to that test.
        java.lang.reflect.Field db = DatabaseManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null)
            ((DatabaseManager) db.get(null)).close();
        db.set(null, null);
    }

    /** A later start (guide seen, shortcut asked; the app restarted if it runs) that skips the splash: the main screen. */
    protected TDMainActivity mainScreen() throws Exception {
        PrefUtil.putBoolean("shortcut_asked", true);
        PrefUtil.putString("guide_version", ToastUtil.getAppVersion());
        device.restart();
        device.tap("skip");
        device.waitFor(500);
        // The first start in a fresh JVM can take longer to jump.
        for (int i = 0; i < 20 && !(device.top() instanceof TDMainActivity); i++)
            device.waitFor(250);
        return (TDMainActivity) device.top();
    }
}
