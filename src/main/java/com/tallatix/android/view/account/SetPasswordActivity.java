/*
 * Last registration step. The password is checked against the 6-20 rule and sent, with the
 * "phoneNumber" and "code" extras, to registerAccount; SetPasswordCallback handles the reply.
 * Back, from the button or the system, asks through a dialog before leaving.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 注册最后一步：设置密码，创建账号并登录。
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        passwordEdit = (EditText) findViewById(R.id.set_password_et);
        findViewById(R.id.set_password_back).setOnClickListener(this);
        findViewById(R.id.set_password_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_password_back) {
            onBackPressed();
            return;
        }
        String password = passwordEdit.getText().toString();
        if (!lengthOk(password)) {
            return;
        }
        new BookRepository().registerAccount(this, getIntent().getStringExtra("phoneNumber"),
                getIntent().getStringExtra("code"), password, new SetPasswordCallback(this));
    }

    /** The 6-20 length rule of every new password; a toast tells a wrong one. */
    static boolean lengthOk(String password) {
        // Counts UTF-16 chars, with inclusive bounds: lengths 6 and 20 pass, while 5 and 21 fail.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtil.showToast("密码长度为6-20位", false);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The screen is left only through SetPasswordCancelCallback.
        AppDialogHelper.createExitDialog(this, "还差一步就注册成功了，确定放弃吗？", "放弃", "继续注册",
                new SetPasswordCancelCallback(this));
    }
}
