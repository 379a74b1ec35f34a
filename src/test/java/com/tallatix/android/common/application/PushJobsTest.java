/*
 * Drives the app with pushed messages on the test device and checks what it shows or stores. An
 * update payload raises the update notification only for a book on the shelf. A pushed action
 * notice tapped after leaving the app ends on its screen. A signed-in user's name replaces the
 * push alias kept in preferences.
 */
package com.tallatix.android.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;

/** Push messages through the push stand-in. */
public class PushJobsTest extends AppTestBase {

    /**
     * Reads the notification Robolectric recorded under id 1001010; null means the app posted none
     * there.
     */
    private Notification updateNotification() {
        NotificationManager nm = (NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(1001010);
    }

    @Test
    public void bookUpdatePushForAShelfBookPostsANotification() throws Exception {
        TDMainActivity main = mainScreen();
        main.openUrl("http://127.0.0.1:18080/ci/book/page?bookId=1003");
        device.waitFor(300);
        device.link("tadu:addfavorites/1003");
        device.waitFor(1000);
        // Book 1009 was never added to the shelf, so this payload must leave no notification.
        device.push("[{\"bookId\":\"1009\",\"chapterTotalSize\":9}]");
        assertNull(updateNotification());
        device.push("[{\"bookId\":\"1003\",\"bookName\":\"x\",\"chapterName\":\"第4章\",\"chapterTotalSize\":9}]");
        assertEquals("1本书有更新啦，快去看看吧~", shadowOf(updateNotification()).getContentTitle());
    }

    @Test
    public void pushActionWhileTheAppIsClosedOpensItsScreenThroughLoading() throws Exception {
        mainScreen();
        // The notice is tapped after back has left the main screen; the 4 s wait lets the start-up
        // path reach the check-in screen.
        device.back();
        device.pushNotice("com.tallatix.android.OPEN_CHECKIN");
        device.notification(0);
        device.waitFor(4000);
        assertTrue(device.top() instanceof CheckInActivity);
    }

    @Test
    public void theSignedInUserReplacesTheKeptPushAlias() throws Exception {
        UserInfo user = new UserInfo();
        user.setUsername("reader1");
        user.setLogin(true);
        ApplicationData.instance.getUserSession().setUserInfo(user);
        // A different alias is stored before start so the test can see the session's username
        // overwrite it.
        PrefUtil.putString("lastaliasname", "reader0");
        mainScreen();
        assertEquals("reader1", PushAgent.getInstance(device.app()).getAlias(TDMainActivity.PUSH_ALIAS_TYPE));
        assertEquals("reader1", PrefUtil.getString("lastaliasname", ""));
    }
}
