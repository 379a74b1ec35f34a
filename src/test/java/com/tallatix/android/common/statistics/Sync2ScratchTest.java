package com.tallatix.android.common.statistics;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.view.TDMainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

public class Sync2ScratchTest extends AppTestBase {
    @Test
    public void explore() throws Exception {
        System.setProperty("stub.update.version", "9.0.0");
        System.setProperty("stub.update.force", "true");
        try {
        TDMainActivity main = mainScreen();
        device.waitFor(3000);
        System.out.println(device.screen());
        device.tap("dialog_update_layout_btn_1");
        device.waitFor(3000);
        System.out.println(device.screen());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        android.content.Intent i = shadowOf(device.app()).getNextStartedActivity();
        System.out.println("INTENT " + i);
        } finally { System.clearProperty("stub.update.version"); System.clearProperty("stub.update.force"); }
    }
}
