package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 重设密码：手机号已验证，输入两次新密码。
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordEdit;
    private EditText againEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        passwordEdit = (EditText) findViewById(R.id.reset_password_et);
        againEdit = (EditText) findViewById(R.id.reset_password_again_et);
        findViewById(R.id.reset_password_back).setOnClickListener(this);
        findViewById(R.id.reset_password_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_password_back) {
            finish();
            return;
        }
        String password = passwordEdit.getText().toString();
        if (password.length() < 6 || password.length() > 20) {
            ToastUtil.showToast("密码长度为6-20位", false);
            return;
        }
        if (!password.equals(againEdit.getText().toString())) {
            ToastUtil.showToast("两次输入的密码不一致", false);
            return;
        }
        new BookRepository().resetPassword(this, getIntent().getStringExtra("phoneNumber"), password,
                new ResetPasswordCallback(this));
    }
}
