/*
 * Registration step for the SMS code. The phone comes from the "phoneNumber" extra, and a code is
 * requested when the screen opens and on each resend press. Entering a code asks the repository to
 * verify it with InputCodeVerifyCallback. Each send also starts a CountDownTimer, and
 * onCodeVerified passes the phone and the typed code on to SetPasswordActivity.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 注册第二步：向手机号发送验证码并校验。
 */
public class InputCodeActivity extends BaseActivity implements View.OnClickListener {
    Button codeButton;
    CountDownTimer countDownTimer;
    private EditText codeEdit;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        phone = getIntent().getStringExtra("phoneNumber");
        ((TextView) findViewById(R.id.input_code_phone_tv)).setText("验证码已发送至 " + phone);
        codeEdit = (EditText) findViewById(R.id.input_code_et);
        codeButton = (Button) findViewById(R.id.input_code_get_btn);
        codeButton.setOnClickListener(this);
        findViewById(R.id.input_code_back).setOnClickListener(this);
        findViewById(R.id.input_code_next_btn).setOnClickListener(this);
        sendCode();
    }

    private void sendCode() {
        // 60,000 ms in total with a tick every 1,000 ms, so the timer ticks 60 times.
        countDownTimer = new InputCodeCountdownTimer(this, 60000, 1000);
        countDownTimer.start();
        new BookRepository().sendRegisterCode(this, phone, new InputCodeCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_code_back) {
            onBackPressed();
        } else if (id == R.id.input_code_get_btn) {
            sendCode();
        } else if (id == R.id.input_code_next_btn) {
            String code = codeEdit.getText().toString().trim();
            if (code.length() == 0) {
                ToastUtil.showToast("请输入验证码", false);
                return;
            }
            new BookRepository().verifyRegisterCode(this, phone, code, new InputCodeVerifyCallback(this));
        }
    }

    /** The code is right: go on to set the password. */
    void onCodeVerified() {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("phoneNumber", phone);
        // The code is read from the box again here; the next screen registers with this phone and
        // code.
        intent.putExtra("code", codeEdit.getText().toString().trim());
        startActivity(intent);
        // Finishing takes this step off the back stack, so back from the password screen does not
        // return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always asks first; the screen leaves only through InputCodeFinishCallback.
        AppDialogHelper.createExitDialog(this, "验证码短信可能略有延迟，确定返回并放弃注册？", "返回", "等待",
                new InputCodeFinishCallback(this));
    }

    @Override
    protected void onDestroy() {
        // sendCode runs in onCreate, so countDownTimer is already set when this line runs.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
