package com.tallatix.android.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.statistics.LogManager;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.stub.server.StubServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The app's event log: start and background events reach the server's log upload and the log file. */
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
        // A log file just under its 100 KB limit still takes the buffered start entry when the app leaves.
        File log = new File(LogManager.INSTANCE.getLogText());
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[100 * 1024 - 1]);
        topTaskIn(device.app().getPackageName());
        topTaskIn("com.android.launcher");
        assertFalse(StubServer.EVENTS.contains(me + "Background"));
        assertTrue(LogManager.INSTANCE.readLogFile().contains("@[#(firstIntoTime)#("));
        topTaskIn(device.app().getPackageName());
        topTaskIn("com.android.launcher");
        assertTrue(StubServer.EVENTS.contains(me + "start"));
        assertEquals(me + "Background", StubServer.EVENTS.get(StubServer.EVENTS.size() - 1));
    }
}
