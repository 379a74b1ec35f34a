/*
 * First step of password recovery. The phone is checked only for a length of 11; the repository
 * then sends a code or verifies one, and each callback is handed this activity. onCodeSent starts
 * a Timer that ticks every second, and its task and the FindPasswordHandler share the countdown
 * and codeButton fields. While timer is non-null, back asks before leaving, and onDestroy cancels
 * the timer.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

import java.util.Timer;

/**
 * 找回密码：向绑定的手机发验证码，校验后去重设密码。
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    ResponseInfo responseInfo;
    Timer timer;
    /**
     * Seconds shown on the resend button; starts at 60.
     */
    int countdown = 60;
    Button codeButton;
    Handler handler;
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        handler = new FindPasswordHandler(this);
        phoneEdit = (EditText) findViewById(R.id.find_password_phone_et);
        codeEdit = (EditText) findViewById(R.id.find_password_code_et);
        codeButton = (Button) findViewById(R.id.find_password_code_btn);
        codeButton.setOnClickListener(this);
        findViewById(R.id.find_password_back).setOnClickListener(this);
        findViewById(R.id.find_password_next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read once before branching, so both code actions check the same trimmed value.
        String phone = phoneEdit.getText().toString().trim();
        if (id == R.id.find_password_back) {
            onBackPressed();
        } else if (id == R.id.find_password_code_btn) {
            if (phone.length() != 11) {
                ToastUtil.showToast("请输入正确的手机号", false);
                return;
            }
            new BookRepository().sendFindPasswordCode(this, phone, new FindPasswordCallback(this));
        } else if (id == R.id.find_password_next_btn) {
            String code = codeEdit.getText().toString().trim();
            if (phone.length() != 11 || code.length() == 0) {
                ToastUtil.showToast("请输入手机号和验证码", false);
                return;
            }
            new BookRepository().verifyFindPasswordCode(this, phone, code, new FindPasswordVerifyCallback(this, phone));
        }
    }

    /** The code was sent: lock the button and count down 60 s. */
    void onCodeSent() {
        ToastUtil.showToast("验证码已发送", false);
        codeButton.setEnabled(false);
        codeButton.setText("重新获取(" + countdown + ")");
        // A resend replaces any running timer, so two tasks never tick the same countdown.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes one second after the code is sent, then one tick every second.
        timer.schedule(new FindPasswordCountdownTask(this), 1000, 1000);
    }

    @Override
    public void onBackPressed() {
        // While a code is on its way, ask before leaving.
        if (timer != null) {
            AppDialogHelper.createExitDialog(this, "验证码短信可能略有延迟，确定返回？", "返回", "等待",
                    new FindPasswordExitCallback(this));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A Timer thread keeps running after the activity is gone unless it is cancelled here.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
