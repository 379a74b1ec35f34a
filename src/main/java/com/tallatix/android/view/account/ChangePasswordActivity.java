/*
 * Changes the account password. The two new-password fields are checked by
 * ResetPasswordActivity.newPasswordOk, then the old and new passwords go to
 * BookRepository.changePassword. The reply either opens the follow-up dialog or shows the server's
 * message.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 修改密码：原密码加两次新密码。
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldEdit;
    private EditText newEdit;
    private EditText againEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        oldEdit = (EditText) findViewById(R.id.change_password_old_et);
        newEdit = (EditText) findViewById(R.id.change_password_new_et);
        againEdit = (EditText) findViewById(R.id.change_password_again_et);
        findViewById(R.id.change_password_back).setOnClickListener(this);
        findViewById(R.id.change_password_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and submit views have this listener, so every other click is a submit.
        if (v.getId() == R.id.change_password_back) {
            finish();
            return;
        }
        String password = newEdit.getText().toString();
        // The new password is not trimmed. A rejection returns here without contacting the server,
        // and the old password is checked only by the server.
        if (!ResetPasswordActivity.newPasswordOk(password, againEdit.getText().toString())) {
            return;
        }
        new BookRepository().changePassword(this, oldEdit.getText().toString(), password, new CallBackInterface() {
            @Override
            public Object callBack(Object obj) {
                ChangePasswordInfo info = (ChangePasswordInfo) obj;
                // A null reply does nothing; status 100 is success.
                if (info != null) {
                    if (info.getResponseInfo().getStatus() == 100) {
                        // Offers to bind a phone for future recovery.
                        AppDialogHelper.createPasswordReset(ChangePasswordActivity.this, info);
                    } else {
                        ToastUtil.showToast(info.getResponseInfo().getMessage(), false);
                    }
                }
                return null;
            }
        });
    }
}
