/*
 * Binds a phone number to the signed-in account in two steps. The code button asks the server to
 * send a verification code and starts a 60-second countdown, and the bind button sends the phone
 * and code to BookRepository.bindPhone. The countdown runs on a java.util.Timer thread and reaches
 * the button only through BoundPhoneHandler messages.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号：发验证码，填写后绑定到当前账号。
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {
    ResponseInfo responseInfo;
    Timer timer;
    /**
     * Seconds left on the code button, decremented once per tick on the timer thread.
     */
    int countdown = 60;
    Button codeButton;
    private Handler handler;
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        handler = new BoundPhoneHandler(this);
        phoneEdit = (EditText) findViewById(R.id.bound_phone_et);
        codeEdit = (EditText) findViewById(R.id.bound_phone_code_et);
        codeButton = (Button) findViewById(R.id.bound_phone_code_btn);
        codeButton.setOnClickListener(this);
        findViewById(R.id.bound_phone_back).setOnClickListener(this);
        findViewById(R.id.bound_phone_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String phone = phoneEdit.getText().toString().trim();
        if (id == R.id.bound_phone_back) {
            finish();
        } else if (id == R.id.bound_phone_code_btn) {
            // Only the length is checked: 11 characters after trimming.
            if (phone.length() != 11) {
                ToastUtil.showToast("请输入正确的手机号", false);
                return;
            }
            new BookRepository().sendBindPhoneCode(this, phone, new CallBackInterface() {
                @Override
                public Object callBack(Object obj) {
                    ResponseInfo info = (ResponseInfo) obj;
                    if (info != null) {
                        // Status 100 means the code was sent; any other status shows the server's
                        // message, and a null reply shows nothing.
                        if (info.getStatus() == 100) {
                            startCountdown();
                        } else {
                            ToastUtil.showToast(info.getMessage(), false);
                        }
                    }
                    return null;
                }
            });
        } else if (id == R.id.bound_phone_btn) {
            String code = codeEdit.getText().toString().trim();
            if (phone.length() != 11 || code.length() == 0) {
                ToastUtil.showToast("请输入手机号和验证码", false);
                return;
            }
            // BindPhoneCallback receives the phone and code to act on the server's reply.
            new BookRepository().bindPhone(this, phone, code, false, new BindPhoneCallback(this, phone, code));
        }
    }

    /** Locks the code button for 60 s; BoundPhoneHandler redraws (1001) and resets it (1002). */
    private void startCountdown() {
        ToastUtil.showToast("验证码已发送", false);
        codeButton.setEnabled(false);
        codeButton.setText("重新获取(" + countdown + ")");
        // An earlier timer is cancelled so two timers never count down the same field together.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                // The button cannot be touched from the timer thread, so each tick posts a message
                // instead. Starting at 60, ticks 1 to 59 send 1001, and the 60th tick, which
                // reaches 0, sends 1002.
                handler.sendEmptyMessage(countdown > 0 ? 1001 : 1002);
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so no message reaches the handler after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
