package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;

import java.util.Calendar;

/**
 * 每日签到。签到成功（或今天已签）时记下日期，书架据此隐藏签到图标。本月日历标出已签的日子，点本月之前未签的日子补签。
 */
public class CheckInActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView resultText;
    private View checkInButton;
    private GridView calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        resultText = (TextView) findViewById(R.id.check_in_result_tv);
        checkInButton = findViewById(R.id.check_in_btn);
        checkInButton.setOnClickListener(this);
        findViewById(R.id.check_in_close).setOnClickListener(this);
        calendar = (GridView) findViewById(R.id.check_in_calendar);
        calendar.setOnItemClickListener(this);
        showCalendar();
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
                    markChecked(ToastUtil.getCurrentDate());
                    checkInButton.setEnabled(false);
                    if (TDMainActivity.instance != null) {
                        TDMainActivity.instance.getBookShelf().checkCheckIn();
                    }
                }
                resultText.setText(info.getMessage());
                return null;
            }
        });
    }

    /** The days of this month, "✓" on those checked in ("check_in_days" holds yyyy-MM-dd dates). */
    private void showCalendar() {
        String month = ToastUtil.getCurrentDate().substring(0, 8);
        String days = PrefUtil.getString("check_in_days", "");
        String[] labels = new String[Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (i + 1) + (days.contains(month + String.format("%02d", i + 1)) ? "✓" : "");
        }
        calendar.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    private void markChecked(String date) {
        PrefUtil.putString("check_in_days", PrefUtil.getString("check_in_days", "") + date + ",");
        showCalendar();
    }

    /** An earlier unchecked day of this month: a make-up check-in, which costs balance. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String date = ToastUtil.getCurrentDate().substring(0, 8) + String.format("%02d", position + 1);
        if (date.compareTo(ToastUtil.getCurrentDate()) >= 0 || PrefUtil.getString("check_in_days", "").contains(date)) {
            return;
        }
        new BookRepository().makeUpCheckIn(this, date, new CallBackInterface() {
            @Override
            public Object callBack(Object obj) {
                ResponseInfo info = (ResponseInfo) obj;
                if (info == null) {
                    ToastUtil.showToast("网络异常，请检查网络！", false);
                } else if (info.getStatus() == 100 || info.getStatus() == 101) {
                    markChecked(date);
                } else if (info.getStatus() == 146) {
                    AppDialogHelper.goRechangeDialog(CheckInActivity.this, info.getMessage(), "取消", "去充值",
                            getString(R.string.batch_recharge_url));
                } else {
                    ToastUtil.showToast(info.getMessage(), false);
                }
                return null;
            }
        });
    }
}
