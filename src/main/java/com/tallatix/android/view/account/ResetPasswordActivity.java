/*
 * Last step of password recovery. Two password boxes are checked by newPasswordOk; the
 * repository's resetPassword is then called with the "phoneNumber" extra and the new password, and
 * ResetPasswordCallback handles the reply. The check is static and takes plain strings, so it
 * needs no screen state.
 */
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
        // Not trimmed, so leading or trailing spaces count toward the length and must match in
        // both boxes.
        String password = passwordEdit.getText().toString();
        if (!newPasswordOk(password, againEdit.getText().toString())) {
            return;
        }
        new BookRepository().resetPassword(this, getIntent().getStringExtra("phoneNumber"), password,
                new ResetPasswordCallback(this));
    }

    /** A new password typed twice: the length rule, then both the same; a toast tells what is wrong. */
    static boolean newPasswordOk(String password, String again) {
        // Length is checked first: "abc" typed against "abd" shows only the length toast, never
        // the mismatch toast.
        if (!SetPasswordActivity.lengthOk(password)) {
            return false;
        }
        // Exact, case-sensitive comparison.
        if (!password.equals(again)) {
            ToastUtil.showToast("两次输入的密码不一致", false);
            return false;
        }
        return true;
    }
}
