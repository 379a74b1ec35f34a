package com.tallatix.android.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.statistics.LogManager;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.stub.server.StubServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** The app's event log: start and background events reach the server's log upload and the log file. */
public class StatisticsLogTest extends AppTestBase {

    @Test
    public void startIsBufferedAndSentWithTheSecondTripToTheBackground() throws Exception {
        StubServer.EVENTS.clear();
        mainScreen();
        String me = ToastUtil.getDeviceId() + " ";
        // A log file just under its 100 KB limit still takes the buffered start entry when the app leaves.
        File log = new File(LogManager.INSTANCE.getLogPath());
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[100 * 1024 - 1]);
        device.waitFor(2300);                 // the watcher, every 2 s, sees the app on top
        device.home();
        device.waitFor(2300);
        assertFalse(StubServer.EVENTS.contains(me + "Background"));
        assertTrue(LogManager.INSTANCE.readLogFile().contains("@[#(firstIntoTime)#("));
        device.returnToApp();
        device.waitFor(2300);
        device.home();
        device.waitFor(2300);
        assertTrue(StubServer.EVENTS.contains(me + "start"));
        assertEquals(me + "Background", StubServer.EVENTS.get(StubServer.EVENTS.size() - 1));
    }
}
