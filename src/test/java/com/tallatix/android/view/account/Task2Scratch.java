package com.tallatix.android.view.account;

import com.tallatix.android.AppTestBase;
import org.junit.Test;

public class Task2Scratch extends AppTestBase {
    void open(String action) throws Exception {
        com.umeng.message.entity.UMessage m = new com.umeng.message.entity.UMessage();
        m.custom = action;
        com.umeng.message.PushAgent.getInstance(device.app()).click(m);
        device.settle();
    }
    @Test
    public void explore() throws Exception {
        mainScreen();
        device.waitFor(3000);
        open("com.tallatix.android.OPEN_TASK");
        device.waitFor(1500);
        System.out.println(device.screen());
        device.back(); open("com.tallatix.android.OPEN_TASK");
        device.waitFor(1500);
        System.out.println(device.screen());
        open("com.tallatix.android.OPEN_RANK");
        device.waitFor(1500);
        System.out.println(device.screen());
        open("com.tallatix.android.OPEN_CREDITS");
        device.waitFor(1500);
        System.out.println(device.screen());
        open("com.tallatix.android.OPEN_CHECKIN");
        device.waitFor(1500);
        System.out.println(device.screen());
    }
}
