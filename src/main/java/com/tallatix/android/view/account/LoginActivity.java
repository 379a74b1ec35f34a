/*
 * Account login screen. Username and password are checked for emptiness, the keyboard is hidden,
 * and the repository's login is called with the conflict flag as text, with LoginResponseHandler
 * receiving this activity. The static instance lets other screens, such as the registration step
 * for a phone that is already registered, fill the username into an open login screen. finish also
 * opens the profile when the screen was opened for it and a session now exists.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 登录：账号密码登录，或第三方登录；可转到注册和找回密码。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the newest login screen; it is cleared only by that same screen's onDestroy, and is
     * null when none is alive.
     */
    public static LoginActivity instance;

    RegisterLoginInfo loginInfo;
    int passwordErrorCount;
    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newer login screen replaces an older one's reference here.
        instance = this;
        setContentView(R.layout.activity_login);
        usernameEdit = (EditText) findViewById(R.id.login_username_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        findViewById(R.id.login_back).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_wx).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_back) {
            finish();
        } else if (id == R.id.login_btn) {
            login(true);
        } else if (id == R.id.login_register_tv) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.login_forget_tv) {
            startActivity(new Intent(this, FindPasswordActivity.class));
        } else if (id == R.id.login_qq) {
            // login/bind/showShare are the WeChat/QQ/Weibo flows: each callback's 171 continue names its platform
            AppDialogHelper.bind(this, AppConstants.QQ_PLATFORM_KEY);
        } else if (id == R.id.login_wx) {
            AppDialogHelper.login(this, AppConstants.WECHAT_PLATFORM_KEY);
        } else if (id == R.id.login_weibo) {
            AppDialogHelper.showShare(this, AppConstants.WEIBO_PLATFORM_KEY);
        }
    }

    /**
     * checkConflict is true on a first attempt; false forces the login after the user accepted
     * the "logged in elsewhere" prompt (status 171).
     */
    void login(boolean checkConflict) {
        String username = usernameEdit.getText().toString().trim();
        // The password is not trimmed, unlike the username, so spaces count as part of it.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入账号和密码", false);
            return;
        }
        ToastUtil.hideSoftInput(this);
        // The boolean is sent as the text "true" or "false".
        new BookRepository().login(this, username, password, String.valueOf(checkConflict),
                new LoginResponseHandler(this));
    }

    /** Fills in the account field, e.g. with a phone that turned out to be registered. */
    void setUsername(String username) {
        usernameEdit.setText(username);
    }

    /** Opened for the profile while signed out ("unlogin_open_profile"): the profile follows a sign-in. */
    @Override
    public void finish() {
        // Checked on every finish, both by back and by code; without the extra, the screen simply
        // closes.
        if (getIntent().hasExtra("unlogin_open_profile") && ApplicationData.instance.getUserSession().isLoggedIn()) {
            startActivity(new Intent(this, UserProfileActivity.class));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps an older screen's destruction from clearing a newer screen's
        // reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
