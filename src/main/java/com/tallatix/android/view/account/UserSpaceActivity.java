/*
 * Shows the signed-in username, or a login prompt, and opens each menu row's screen. While nobody
 * is signed in, every row except back leads to LoginActivity.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 我的空间：当前账号，以及资料、修改密码、绑定手机、等级和切换账号的入口。
 */
public class UserSpaceActivity extends BaseActivity implements View.OnClickListener {
    private TextView usernameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_space);
        usernameText = (TextView) findViewById(R.id.user_space_username_tv);
        usernameText.setOnClickListener(this);
        findViewById(R.id.user_space_back_iv).setOnClickListener(this);
        findViewById(R.id.user_space_profile_rl).setOnClickListener(this);
        findViewById(R.id.user_space_change_password_rl).setOnClickListener(this);
        findViewById(R.id.user_space_bindphone_rl).setOnClickListener(this);
        findViewById(R.id.user_space_level_rl).setOnClickListener(this);
        findViewById(R.id.user_space_switch_account_ll).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name is set on every resume rather than once in onCreate, so a login or account
        // switch made in LoginActivity shows when the user returns.
        if (ApplicationData.instance.getUserSession().isLoggedIn()) {
            usernameText.setText(ApplicationData.instance.getUserSession().getUserInfo().getUsername());
        } else {
            usernameText.setText("点击登录");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is handled first, so it closes the screen even while signed out.
        if (id == R.id.user_space_back_iv) {
            finish();
            return;
        }
        // The switch-account row always opens login, and so does every other row while signed out.
        // The branches below therefore only run for a signed-in user.
        if (id == R.id.user_space_switch_account_ll || !ApplicationData.instance.getUserSession().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (id == R.id.user_space_profile_rl) {
            startActivity(new Intent(this, UserProfileActivity.class));
        } else if (id == R.id.user_space_change_password_rl) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        } else if (id == R.id.user_space_bindphone_rl) {
            startActivity(new Intent(this, BoundPhoneActivity.class));
        } else if (id == R.id.user_space_level_rl) {
            startActivity(new Intent(this, RankActivity.class));
        }
    }
}
