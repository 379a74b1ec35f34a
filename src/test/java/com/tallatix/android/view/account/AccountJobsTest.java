package com.tallatix.android.view.account;

import static org.junit.Assert.*;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestBase {

    void p(String what) { System.out.println("=== " + what + " toast=" + ShadowToast.getTextOfLatestToast() + "\n" + device.screen()); }

    void register(String phone, String password) throws Exception {
        device.tap("main_avatar");
        device.waitFor(300);
        device.tap("user_info_layout_tv_name");
        device.tap("login_register_tv");
        device.type("register_phone_et", phone);
        device.tap("register_next_btn");
        device.waitFor(500);
        device.type("input_code_et", StubServer.lastCode(phone));
        device.tap("input_code_next_btn");
        device.waitFor(500);
        device.type("set_password_et", password);
        device.tap("set_password_btn");
        device.waitFor(800);
    }

    @Test
    public void explore() throws Exception {
        TDMainActivity main = mainScreen();
        register("13800001111", "secret1");
        device.tap("user_info_layout_tv_name");
        p("space");
        device.tap("user_space_change_password_rl");
        device.type("change_password_old_et", "secret1");
        device.type("change_password_new_et", "secret2");
        device.type("change_password_again_et", "secret2");
        device.tap("change_password_btn");
        device.waitFor(500);
        p("changed");
        device.tap("dialog_textview_layout_btn_2");
        device.back();
        device.waitFor(300);
        p("after back");
        device.tap("user_space_bindphone_rl");
        device.type("bound_phone_et", "13800002222");
        device.tap("bound_phone_code_btn");
        device.waitFor(500);
        device.type("bound_phone_code_et", StubServer.lastCode("13800002222"));
        device.tap("bound_phone_btn");
        device.waitFor(500);
        p("bound");
        device.tap("user_space_profile_rl");
        device.waitFor(800);
        p("profile");
        device.tap("user_profile_email_tv");
        device.type("user_profile_email_et", "bad-mail");
        device.tap("user_profile_btn_save");
        device.waitFor(500);
        p("bad email");
        device.type("user_profile_email_et", "a@b.cn");
        device.tap("user_profile_nickname_tv");
        device.type("user_profile_nickname_et", "新的名字");
        device.tap("user_profile_sex_female");
        device.tap("user_profile_birth_tv");
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.updateDate(2000, 0, 2);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        device.tap("user_profile_btn_save");
        device.waitFor(500);
        p("saved");
        device.tap("user_space_profile_rl");
        device.waitFor(800);
        p("profile again");
        device.back();
        device.tap("user_space_switch_account_ll");
        device.type("login_username_et", "13800001111");
        for (int i = 0; i < 4; i++) {
            device.type("login_password_et", "bad" + i);
            device.tap("login_btn");
            device.waitFor(400);
        }
        p("wrong x4");
        device.tap("dialog_exit_right");
        p("find");
    }
}
