package com.tallatix.android.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tallatix.android.AppTestBase;

import org.junit.After;
import org.junit.Test;

/**
 * The optional app update, alone in its class: the package's content link comes from roots that
 * the file provider keeps from its first use, and each Robolectric test gets new folders.
 */
public class AppUpdateJobsTest extends AppTestBase {
    @After
    public void noNewerRelease() {
        System.clearProperty("stub.update.version");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void optionalUpdateDownloadsTheCheckedPackageAndNextStartOffersInstall() throws Exception {
        System.setProperty("stub.update.version", "9.0.0");
        mainScreen();
        device.waitFor(2500);
        assertEquals("发现新版本 9.0.0", text("dialog_update_layout_tv_title"));
        device.tap("dialog_update_layout_btn_1");
        device.waitFor(1500);
        Intent install = device.outside.get(device.outside.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("update.apk"));
        assertEquals("content", install.getData().getScheme());   // Android 7+ forbids file links to other apps
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(device.app().getContentResolver().openInputStream(install.getData()).read() >= 0);

        device.outside.clear();
        device.restart();
        device.tap("skip");
        device.waitFor(2500);
        assertEquals("立即安装", text("dialog_update_layout_btn_1"));
        device.tap("dialog_update_layout_btn_1");
        assertEquals(install.getData(), device.outside.get(0).getData());
    }
}
