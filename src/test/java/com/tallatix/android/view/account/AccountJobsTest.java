/*
 * Drives the account screens end to end against StubServer. It covers registration by SMS code;
 * sign-in by phone, QQ, WeChat and Weibo; conflicts with a session on another device; binding;
 * password recovery and change; profile edits; avatar upload; and feedback. Helpers type into and
 * tap views by id, read the code StubServer last sent to a phone, and post to the server directly
 * to act as a second device. The waits after taps give the app's server calls time to return.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.statistics.ConfigManager;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import javax.imageio.ImageIO;

public class AccountJobsTest extends AppTestBase {
    /**
     * Every test that registers uses this number; its last four digits, 0001, become the default
     * display name 书友0001.
     */
    static final String PHONE = "13900000001";
    /**
     * Holds the picked image file; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user's name in the menu: sign-in when signed out, else the user space. */
    void openAccount() throws Exception {
        // Taps the avatar only when the menu is shut, so calling this with the menu already open
        // still reaches the name.
        if (!((TDMainActivity) device.top()).getSlidingMenu().isMenuShowing()) {
            device.tap("main_avatar");
            device.waitFor(300);
        }
        device.tap("user_info_layout_tv_name");
    }

    void enterCode(String phone) throws Exception {
        // Types the code StubServer last issued for that phone, as a user reading the SMS would.
        device.type("input_code_et", StubServer.lastCode(phone));
        device.tap("input_code_next_btn");
        device.waitFor(400);
    }

    /**
     * Registers a phone from a fresh main screen with number, SMS code and then password;
     * registerWithAnSmsCodeSignsTheNewUserIn shows that this ends signed in on the main screen.
     */
    void register(String phone, String password) throws Exception {
        mainScreen();
        openAccount();
        device.tap("login_register_tv");
        device.type("register_phone_et", phone);
        device.tap("register_next_btn");
        device.waitFor(400);
        enterCode(phone);
        device.type("set_password_et", password);
        device.tap("set_password_btn");
        device.waitFor(600);
    }

    /**
     * Expects the login screen on top; each caller reads the result from the toast or the screen
     * afterwards.
     */
    void signIn(String user, String password) throws Exception {
        device.type("login_username_et", user);
        device.type("login_password_et", password);
        device.tap("login_btn");
        device.waitFor(500);
    }

    /** The same account signs in on another device (its session there replaces the app's). */
    static int signInElsewhere(String user, String password) throws Exception {
        return postElsewhere("login", "username=" + user + "&password=" + password);
    }

    /**
     * Posts the form to /ci/user/<path> with deviceId=other and checkConflict=false appended, and
     * returns the HTTP status. The response stream is opened and closed unread; for a status of
     * 400 or more getInputStream throws, so the call fails instead of returning the code.
     */
    static int postElsewhere(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/ci/user/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "&deviceId=other&checkConflict=false").getBytes("UTF-8"));
        }
        int code = c.getResponseCode();
        c.getInputStream().close();
        return code;
    }

    @Test
    public void registerWithAnSmsCodeSignsTheNewUserIn() throws Exception {
        mainScreen();
        openAccount();
        device.tap("login_register_tv");
        device.type("register_phone_et", PHONE);
        device.tap("register_next_btn");
        device.waitFor(400);
        // Right after the code is sent, the get-code button shows a seconds countdown and is
        // disabled.
        assertTrue(text("input_code_get_btn").matches("\\d+秒后再试"));
        assertFalse(device.find("input_code_get_btn").isEnabled());
        // A wrong code must bring the wrong-or-expired toast.
        device.type("input_code_et", "abcdef");
        device.tap("input_code_next_btn");
        device.waitFor(400);
        assertEquals("验证码错误或已过期", toast());
        // After device.later(1) the button must read 获取验证码 again.
        device.later(1);
        assertEquals("获取验证码", text("input_code_get_btn"));
        enterCode(PHONE);
        device.type("set_password_et", "secret1");
        device.tap("set_password_btn");
        device.waitFor(600);
        assertTrue(device.top() instanceof TDMainActivity);
        // The new user's display name is 书友 plus the last four digits of the phone: 13900000001
        // gives 书友0001.
        assertEquals("书友0001", text("user_info_layout_tv_name"));
        assertTrue(ApplicationData.instance.getUserSession().isLoggedIn());
    }

    @Test
    public void aRegisteredPhoneIsOfferedSignInAndWrongPasswordsOfferRecovery() throws Exception {
        register(PHONE, "secret1");
        openAccount();
        device.tap("user_space_switch_account_ll");
        device.tap("login_register_tv");
        device.type("register_phone_et", PHONE);
        device.tap("register_next_btn");
        device.waitFor(400);
        // Registering a phone that already has an account brings a dialog; confirming it opens
        // sign-in with the phone filled in.
        device.tap("dialog_exit_certain_btn");
        assertEquals(PHONE, text("login_username_et"));
        // Each of four wrong passwords gives the 密码错误 toast; after the fourth the app offers
        // password recovery.
        for (int i = 1; i <= 4; i++) {
            signIn(PHONE, "wrong" + i);
            assertEquals("密码错误", toast());
        }
        assertEquals("密码错误，重新找回密码？", text("dialog_exit_layout_tv"));
        device.tap("dialog_exit_certain_btn");
        assertTrue(device.top() instanceof FindPasswordActivity);
    }

    @Test
    public void signInOverASessionOnAnotherDeviceAsksFirst() throws Exception {
        register(PHONE, "secret1");
        openAccount();
        device.tap("user_space_switch_account_ll");
        // After the sign-in on the other device, signing in here hits a conflict. The login screen
        // stays on top with a dialog, and its first button completes the sign-in.
        signInElsewhere(PHONE, "secret1");
        signIn(PHONE, "secret1");
        assertTrue(device.top() instanceof LoginActivity);
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(500);
        assertEquals("登录成功", toast());
        assertTrue(device.top() instanceof UserSpaceActivity);
    }

    /**
     * Taps a third-party sign-in button, expects the 登录成功 toast and returns the username the
     * session now holds.
     */
    String signInWith(String button) throws Exception {
        device.tap(button);
        device.waitFor(600);
        assertEquals("登录成功", toast());
        return ApplicationData.instance.getUserSession().getUserInfo().getUsername();
    }

    @Test
    public void qqWeChatAndWeiboSignInAsThreeAccounts() throws Exception {
        mainScreen();
        openAccount();
        String qq = signInWith("login_qq");
        // the server names the account after the platform and the id the platform authorised
        assertEquals("tecent_qq_" + Integer.toHexString(ConfigManager.userId.hashCode()), qq);
        assertEquals("书友" + qq.substring(qq.length() - 4), text("user_info_layout_tv_name"));
        openAccount();
        // Switching account returns to the login screen, where WeChat and then Weibo each sign in
        // as another account with its own prefix.
        device.tap("user_space_switch_account_ll");
        assertTrue(signInWith("login_wx").startsWith("tecent_wx_"));
        device.tap("user_space_switch_account_ll");
        assertTrue(signInWith("login_weibo").startsWith("sina_weibo_"));
        assertTrue(ApplicationData.instance.getUserSession().isLoggedIn());
    }

    @Test
    public void aWeiboSignInOverASessionOnAnotherDeviceAsksFirst() throws Exception {
        mainScreen();
        openAccount();
        String weibo = signInWith("login_weibo");
        // Signs the same Weibo user in elsewhere, so the second Weibo sign-in here warns about
        // another device; confirming keeps the same username.
        postElsewhere("login/external", "platform=sina_weibo&userId=" + ConfigManager.userId);
        openAccount();
        device.tap("user_space_switch_account_ll");
        device.tap("login_weibo");
        device.waitFor(600);
        assertTrue(text("dialog_textview_layout_tv_content").contains("其他设备"));
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(600);
        assertEquals(weibo, ApplicationData.instance.getUserSession().getUserInfo().getUsername());
        assertTrue(device.top() instanceof UserSpaceActivity);
    }

    @Test
    public void bindingAQqAccountTiedToAnotherUserAsksThenMovesIt() throws Exception {
        mainScreen();
        openAccount();
        signInWith("login_qq");
        openAccount();
        device.tap("user_space_switch_account_ll");
        String wx = signInWith("login_wx");
        device.back();
        // From the empty shelf the test goes to the bookstore and opens the task page through its
        // tadu: link.
        device.tap("bookshelf_no_data_layout_go_bookstore_btn");
        device.link("tadu:opentask");
        device.waitFor(500);
        device.tap("task_bind_account");
        // QQ is already tied to the first account; the dialog warns that continuing removes that
        // binding.
        device.tap("tv_qq");
        device.waitFor(600);
        assertTrue(text("dialog_textview_layout_tv_content").contains("继续将解除原绑定"));
        device.tap("dialog_textview_layout_btn_1");
        device.waitFor(600);
        assertEquals("绑定成功", toast());
        device.back();
        openAccount();
        device.tap("user_space_switch_account_ll");
        // After the move, QQ signs in as the WeChat account.
        assertEquals(wx, signInWith("login_qq"));
    }

    @Test
    public void userSpaceShowsTheAccountAndFeedbackIsSent() throws Exception {
        register(PHONE, "secret1");
        openAccount();
        assertEquals(PHONE, text("user_space_username_tv"));
        BookInfo book = new BookInfo();
        book.setBookId("1001");
        book.setBookName("山居小记");
        book.setChapterInfo(new ChapterInfo());
        // The book is written into the shelf table directly, and the app is restarted so the shelf
        // shows it; the feedback row is then reached by scrolling the grid.
        new BookShelfDao().upsertBooks(Collections.singletonList(book), false);
        device.restart();
        device.tap("skip");
        device.waitFor(500);
        device.scroll("bookshelf_activity_main_layout_gridView", -1);
        device.tap("bookshelf_activity_main_layout_feedback_rl");
        device.type("feedback_content_et", "夜间模式太暗了");
        device.tap("feedback_submit_btn");
        device.waitFor(400);
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void recoverThePasswordBySmsAndSignInWithTheNewOne() throws Exception {
        register(PHONE, "secret1");
        openAccount();
        device.tap("user_space_switch_account_ll");
        device.tap("login_forget_tv");
        device.type("find_password_phone_et", PHONE);
        device.tap("find_password_code_btn");
        device.waitFor(400);
        // The recovery code is read from StubServer the same way as at registration.
        device.type("find_password_code_et", StubServer.lastCode(PHONE));
        device.tap("find_password_next_btn");
        device.waitFor(400);
        device.type("reset_password_et", "newpass1");
        device.type("reset_password_again_et", "newpass1");
        device.tap("reset_password_btn");
        device.waitFor(400);
        // After the reset the app returns to the login screen, where the new password works.
        assertTrue(device.top() instanceof LoginActivity);
        signIn(PHONE, "newpass1");
        assertEquals("登录成功", toast());
    }

    @Test
    public void changeThePasswordWhileSignedIn() throws Exception {
        register(PHONE, "secret1");
        openAccount();
        device.tap("user_space_change_password_rl");
        device.type("change_password_old_et", "secret1");
        device.type("change_password_new_et", "secret2");
        device.type("change_password_again_et", "secret2");
        device.tap("change_password_btn");
        device.waitFor(400);
        assertEquals("密码重置成功", text("dialog_textview_layout_tv_title"));
        // A 200 for a sign-in elsewhere with the new password shows the server took the change,
        // and the session keeps the new password too.
        assertEquals(200, signInElsewhere(PHONE, "secret2"));
        assertEquals("secret2", ApplicationData.instance.getUserSession().getUserInfo().getPassword());
    }

    @Test
    public void bindAPhoneOfAnotherAccountAfterUnbindingIt() throws Exception {
        register(PHONE, "secret1");
        openAccount();
        device.tap("user_space_switch_account_ll");
        // Signs in with WeChat, so the phone, still bound to the registered account, belongs to
        // another user.
        device.tap("login_wx");
        device.waitFor(600);
        device.tap("user_space_bindphone_rl");
        device.type("bound_phone_et", PHONE);
        device.tap("bound_phone_code_btn");
        device.waitFor(400);
        device.type("bound_phone_code_et", StubServer.lastCode(PHONE));
        device.tap("bound_phone_btn");
        device.waitFor(400);
        // Binding that phone asks whether to remove the old binding; confirming ends on the user
        // space with the 绑定成功 toast.
        assertTrue(text("dialog_exit_layout_tv").contains("是否解除原绑定并继续"));
        device.tap("dialog_exit_certain_btn");
        device.waitFor(400);
        assertEquals("绑定成功", toast());
        assertTrue(device.top() instanceof UserSpaceActivity);
    }

    @Test
    public void editAndSaveTheProfileARejectedEmailIsMarked() throws Exception {
        register(PHONE, "secret1");
        openAccount();
        device.tap("user_space_profile_rl");
        device.waitFor(500);
        assertEquals("书友0001", text("user_profile_nickname_tv"));
        device.tap("user_profile_email_tv");
        // The malformed address is refused on save, and the error tip becomes visible.
        device.type("user_profile_email_et", "not-a-mail");
        device.tap("user_profile_btn_save");
        device.waitFor(400);
        assertEquals(View.VISIBLE, device.find("user_profile_email_error_tip").getVisibility());
        device.type("user_profile_email_et", "reader@example.com");
        device.tap("user_profile_nickname_tv");
        device.type("user_profile_nickname_et", "山中读者");
        device.tap("user_profile_sex_female");
        device.tap("user_profile_birth_tv");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so (2000, 0, 2) is 2 January 2000 and the profile
        // shows 2000-01-02.
        picker.updateDate(2000, 0, 2);
        device.tapText("OK");
        device.tap("user_profile_btn_save");
        device.waitFor(400);
        assertEquals("保存成功！", toast());
        // Reopening the profile must show the saved values, and after two backs the side menu's
        // name follows the new nickname.
        device.tap("user_space_profile_rl");
        device.waitFor(500);
        assertEquals("山中读者", text("user_profile_nickname_tv"));
        assertEquals("reader@example.com", text("user_profile_email_tv"));
        assertEquals("2000-01-02", text("user_profile_birth_tv"));
        assertTrue(((android.widget.RadioButton) device.find("user_profile_sex_female")).isChecked());
        device.back();
        device.back();
        assertEquals("山中读者", text("user_info_layout_tv_name"));
    }

    /** The bitmap an image view shows (Glide hands out one bitmap per address and size). */
    static Bitmap shown(View v) {
        // getCurrent unwraps a state or level drawable to the one drawn now. A plain
        // BitmapDrawable or Glide's own drawable then yields the bitmap; any other type makes the
        // cast throw ClassCastException.
        Drawable d = ((ImageView) v).getDrawable().getCurrent();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : ((GlideBitmapDrawable) d).getBitmap();
    }

    @Test
    public void aPickedImageIsScaledUploadedAndShownAsTheAvatar() throws Exception {
        register(PHONE, "secret1");
        openAccount();
        device.tap("user_space_profile_rl");
        device.waitFor(500);
        // Both bitmaps are kept before the change so the test can check by identity that each
        // avatar was replaced.
        Bitmap profileBefore = shown(device.find("user_profile_iconset_iv"));
        View panelAvatar = TDMainActivity.instance.findViewById(com.tallatix.mmshuwu.R.id.main_avatar);
        Bitmap panelBefore = shown(panelAvatar);
        device.tap("user_profile_iconset_iv");
        device.tap("user_profile_photozoom");
        // The photo option sends an ACTION_PICK intent outside the app; device.pick answers it
        // with the file written next.
        Intent pick = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = tmp.newFile("picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // A 640 x 480 PNG goes in, and the server must store it 160 pixels wide, so the app
            // scales the image before uploading.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        device.pick(file.getPath());
        device.waitFor(800);
        BufferedImage stored = ImageIO.read(new URL("http://127.0.0.1:18080/ci/user/avatar?name=" + PHONE));
        assertEquals(160, stored.getWidth());
        assertNotSame(profileBefore, shown(device.find("user_profile_iconset_iv")));
        assertNotSame(panelBefore, shown(panelAvatar));
    }

    @Test
    public void anExpiredSessionSignsInAgainAndRetries() throws Exception {
        register(PHONE, "secret1");
        // Signing in elsewhere invalidates this device's session. The profile must still show the
        // nickname, which requires the app to sign in again and retry.
        signInElsewhere(PHONE, "secret1");
        openAccount();
        device.tap("user_space_profile_rl");
        device.waitFor(800);
        assertEquals("书友0001", text("user_profile_nickname_tv"));
    }
}
