package com.tallatix.android.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.stub.server.StubServer;

import org.junit.Test;

import java.util.Collections;

/** The app's event log: start and background events reach the server's log upload. */
public class StatisticsLogTest extends AppTestBase {

    private void topTaskIn(String pkg) throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        ActivityManager am = (ActivityManager) device.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        device.waitFor(2300);
    }

    @Test
    public void startIsBufferedAndSentWithTheSecondTripToTheBackground() throws Exception {
        StubServer.EVENTS.clear();
        mainScreen();
        String me = ToastUtil.getDeviceId() + " ";
        topTaskIn(device.app().getPackageName());
        topTaskIn("com.android.launcher");
        assertFalse(StubServer.EVENTS.contains(me + "Background"));
        topTaskIn(device.app().getPackageName());
        topTaskIn("com.android.launcher");
        assertTrue(StubServer.EVENTS.contains(me + "start"));
        assertEquals(me + "Background", StubServer.EVENTS.get(StubServer.EVENTS.size() - 1));
    }
}
