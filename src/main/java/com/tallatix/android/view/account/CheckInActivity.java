package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 每日签到。签到成功（或今天已签）时记下日期，书架据此隐藏签到图标。
 */
public class CheckInActivity extends BaseActivity implements View.OnClickListener {
    private TextView resultText;
    private View checkInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        resultText = (TextView) findViewById(R.id.check_in_result_tv);
        checkInButton = findViewById(R.id.check_in_btn);
        checkInButton.setOnClickListener(this);
        findViewById(R.id.check_in_close).setOnClickListener(this);
        if (ToastUtil.getCurrentDate().equals(PrefUtil.getString("check_in_date", ""))
                && PrefUtil.getInt("check_in_if_success", 0) != 0) {
            resultText.setText("今天已签到");
            checkInButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_in_close) {
            finish();
            return;
        }
        new BookRepository().checkIn(this, new CallBackInterface() {
            @Override
            public Object callBack(Object obj) {
                ResponseInfo info = (ResponseInfo) obj;
                if (info == null) {
                    ToastUtil.showToast("网络异常，请检查网络！", false);
                    return null;
                }
                // 100: signed in now; 101: already signed in today.
                if (info.getStatus() == 100 || info.getStatus() == 101) {
                    PrefUtil.putString("check_in_date", ToastUtil.getCurrentDate());
                    PrefUtil.putInt("check_in_if_success", 1);
                    checkInButton.setEnabled(false);
                }
                resultText.setText(info.getMessage());
                return null;
            }
        });
    }
}
