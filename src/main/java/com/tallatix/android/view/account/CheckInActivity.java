/*
 * Check-ins and make-up check-ins both go through BookRepository callbacks. On status 100 or 101,
 * each callback appends the date to the comma-joined "check_in_days" preference and redraws the
 * calendar grid from it. Today's state is also kept in "check_in_date" and "check_in_if_success",
 * which onCreate reads to disable the button. A successful check-in also tells the main screen's
 * shelf through TDMainActivity.instance, and both paths share the gift handling in showGifts.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.result.CheckInResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 每日签到。签到成功（或今天已签）时记下日期，书架据此隐藏签到图标。近30天的日历标出已签的日子，点之前未签的日子补签。
 * 首次签到的新手礼包存进 "check_in_gift"+用户名（回到主界面时弹出一次），近30天签满弹出满签礼包。
 */
public class CheckInActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView resultText;
    private View checkInButton;
    private GridView calendar;
    /** Days in the calendar (the check-in month), today last. */
    static final int DAYS = 30;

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
        // The button stays enabled unless the stored date is today and the success flag is set.
        // The flag is never reset to 0 here, so the date alone rolls this over each day.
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
                CheckInResult info = (CheckInResult) obj;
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
                    // The main screen may not exist; when it does, its shelf checks the check-in
                    // state again.
                    if (TDMainActivity.instance != null) {
                        TDMainActivity.instance.getBookShelf().checkCheckIn();
                    }
                    showGifts(info);
                }
                // The server's message is shown for every non-null reply, success or not.
                resultText.setText(info.getMessage());
                return null;
            }
        });
    }

    /** The last DAYS days by day of month, "✓" on those checked in ("check_in_days" holds yyyy-MM-dd dates). */
    private void showCalendar() {
        String days = PrefUtil.getString("check_in_days", "");
        String[] labels = new String[DAYS];
        for (int i = 0; i < labels.length; i++) {
            // substring(8) keeps the day-of-month digits and the leading zero is dropped, so "05"
            // shows as 5 and "15" stays 15. A date found anywhere in the stored list gets the
            // check mark.
            labels[i] = date(i).substring(8).replaceFirst("^0", "") + (days.contains(date(i)) ? "✓" : "");
        }
        calendar.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    /** The date (yyyy-MM-dd) of the calendar's cell at position. */
    static String date(int position) {
        Calendar day = Calendar.getInstance();
        // Position 29 is today (offset 0) and position 0 is 29 days back, so the cells run from
        // oldest to newest.
        day.add(Calendar.DAY_OF_MONTH, position - (DAYS - 1));
        // A fixed locale keeps ASCII digits, so these strings match the stored ones and compare in
        // date order.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /** The welcome gift waits for the main screen; the month gift shows now. */
    private void showGifts(CheckInResult info) {
        if (info.getGift() != null) {
            PrefUtil.putString("check_in_gift" + ApplicationData.instance.getUserSession().getUserInfo().getUsername(),
                    new Gson().toJson(info.getGift()));
        }
        CheckInResult.MonthGift gift = info.getMonthGift();
        if (gift != null) {
            AppDialogHelper.showCheckInFullGiftDialog(this, gift.getTaquan(), gift.getScore(), gift.getGrowth(), gift.getBooks(), gift.getName());
        }
    }

    private void markChecked(String date) {
        // Each date is appended with a trailing comma and nothing is ever removed, so the list
        // only grows.
        PrefUtil.putString("check_in_days", PrefUtil.getString("check_in_days", "") + date + ",");
        showCalendar();
    }

    /** An earlier unchecked day: a make-up check-in, which costs balance. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String date = date(position);
        // yyyy-MM-dd strings sort like dates, so this rejects today (the calendar shows nothing
        // later) and any day already in the list.
        if (date.compareTo(ToastUtil.getCurrentDate()) >= 0 || PrefUtil.getString("check_in_days", "").contains(date)) {
            return;
        }
        new BookRepository().makeUpCheckIn(this, date, new CallBackInterface() {
            @Override
            public Object callBack(Object obj) {
                CheckInResult info = (CheckInResult) obj;
                if (info == null) {
                    ToastUtil.showToast("网络异常，请检查网络！", false);
                } else if (info.getStatus() == 100 || info.getStatus() == 101) {
                    // A make-up success marks only that day; the preferences for today stay
                    // untouched.
                    markChecked(date);
                    showGifts(info);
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
