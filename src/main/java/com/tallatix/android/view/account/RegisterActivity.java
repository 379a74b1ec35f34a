/*
 * First step of registration by phone, plus third-party sign-in. The next button checks that the
 * trimmed phone has 11 characters and asks the repository whether it is registered.
 * RegisterPhoneExistsCallback receives this activity, and continueRegister opens the code screen
 * with the phone. The platform buttons call authorize, which starts the config manager's login
 * with a callback chosen by platform; thirdPartyLogin sends the repository's login request with
 * the same kind of callback.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.statistics.ConfigManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 手机号快速注册的第一步：检查手机号，未注册则去收验证码；也可第三方登录。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Private behind a getter; points at the newest registration screen and is cleared only by
     * that screen.
     */
    private static RegisterActivity instance;

    RegisterLoginInfo loginInfo;
    private EditText phoneEdit;

    /**
     * Returns null when no registration screen is alive, so callers have to check.
     */
    public static RegisterActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_register);
        phoneEdit = (EditText) findViewById(R.id.register_phone_et);
        findViewById(R.id.register_back).setOnClickListener(this);
        findViewById(R.id.register_next_btn).setOnClickListener(this);
        findViewById(R.id.register_qq).setOnClickListener(this);
        findViewById(R.id.register_wx).setOnClickListener(this);
        findViewById(R.id.register_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_back) {
            finish();
        } else if (id == R.id.register_next_btn) {
            String phone = getPhone();
            // Only length is checked: " 13800138000 " trims to 11 characters and passes, while a
            // 10-character entry gets the toast.
            if (phone.length() != 11) {
                ToastUtil.showToast("请输入正确的手机号", false);
                return;
            }
            new BookRepository().checkPhoneRegistered(this, phone, new RegisterPhoneExistsCallback(this));
        } else if (id == R.id.register_qq) {
            authorize(AppConstants.QQ_PLATFORM_KEY);
        } else if (id == R.id.register_wx) {
            authorize(AppConstants.WECHAT_PLATFORM_KEY);
        } else if (id == R.id.register_weibo) {
            authorize(AppConstants.WEIBO_PLATFORM_KEY);
        }
    }

    String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    /** The phone is free: go on to the SMS code. */
    void continueRegister() {
        Intent intent = new Intent(this, InputCodeActivity.class);
        // The phone is read from the box again at this point.
        intent.putExtra("phoneNumber", getPhone());
        // This screen is not finished, so back from the code step returns here.
        startActivity(intent);
    }

    /** A first attempt: authorise on the platform, then sign in (an account conflict asks first, 171). */
    void authorize(String platformKey) {
        // Uses the same callback choice as thirdPartyLogin, so both paths report to the same
        // callback type for a platform.
        ApplicationData.instance.getConfigManager().login(this, loginCallback(platformKey), platformKey);
    }

    /** The continue after 171: signs in as the authorised account again, without the conflict check. */
    void thirdPartyLogin(String platformKey) {
        // Sends the config manager's static app key, channel, version and device ID, with false in
        // place of the conflict check.
        new BookRepository().requestLogin(this, platformKey, ConfigManager.appKey, ConfigManager.channelId,
                ConfigManager.versionName, ConfigManager.deviceId, false, loginCallback(platformKey), platformKey);
    }

    private CallBackInterface loginCallback(String platformKey) {
        CallBackInterface callback;
        // The constant is compared first, so a null key falls through to the generic callback
        // instead of throwing.
        if (AppConstants.QQ_PLATFORM_KEY.equals(platformKey)) {
            callback = new RegisterQqLoginCallback(this);
        } else if (AppConstants.WECHAT_PLATFORM_KEY.equals(platformKey)) {
            callback = new RegisterWechatLoginCallback(this);
        } else if (AppConstants.WEIBO_PLATFORM_KEY.equals(platformKey)) {
            callback = new RegisterWeiboLoginCallback(this);
        } else {
            callback = new RegisterLoginResultCallback(this);
        }
        return callback;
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
