package com.tallatix.android.view.account;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.model.json.UserProfile;
import com.tallatix.android.model.json.UserProfileSave;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

import java.util.Calendar;

/**
 * 个人资料：昵称、邮箱、生日、性别的查看与修改。
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener {
    TextView nickNameText;
    TextView emailText;
    TextView birthdayText;
    EditText nickNameEdit;
    EditText emailEdit;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    ImageView avatarView;
    View emailErrorView;
    View nickNameErrorView;
    UserProfile.Data originalProfile;
    UserProfile.Data editedProfile;
    boolean profileSaved;
    private View loadingView;
    private View failedView;
    private View contentView;
    private View saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        loadingView = findViewById(R.id.user_profile_loading);
        failedView = findViewById(R.id.user_profile_failed);
        contentView = findViewById(R.id.user_profile_content_all);
        saveButton = findViewById(R.id.user_profile_btn_save);
        avatarView = (ImageView) findViewById(R.id.user_profile_iconset_iv);
        nickNameText = (TextView) findViewById(R.id.user_profile_nickname_tv);
        nickNameEdit = (EditText) findViewById(R.id.user_profile_nickname_et);
        nickNameErrorView = findViewById(R.id.user_profile_nickname_error_tip);
        emailText = (TextView) findViewById(R.id.user_profile_email_tv);
        emailEdit = (EditText) findViewById(R.id.user_profile_email_et);
        emailErrorView = findViewById(R.id.user_profile_email_error_tip);
        birthdayText = (TextView) findViewById(R.id.user_profile_birth_tv);
        maleRadio = (RadioButton) findViewById(R.id.user_profile_sex_male);
        femaleRadio = (RadioButton) findViewById(R.id.user_profile_sex_female);
        ((RadioGroup) findViewById(R.id.user_profile_sex_rg)).setOnCheckedChangeListener(new GenderCheckedChangeListener(this));
        nickNameEdit.setOnEditorActionListener(new EmailEditorActionListener(this));
        nickNameEdit.addTextChangedListener(new FieldWatcher());
        emailEdit.addTextChangedListener(new FieldWatcher());
        findViewById(R.id.user_profile_back_iv).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        failedView.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        loadProfile();
    }

    private void loadProfile() {
        loadingView.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        new BookRepository().request(new UserProfileCallback(this), new UserProfile(), this, null,
                false, false, false, false, true);
    }

    /** 0 shows the load-failed panel, 1 the profile. */
    void switchLayoutScreen(int screen) {
        loadingView.setVisibility(View.GONE);
        failedView.setVisibility(screen == 0 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(screen == 1 ? View.VISIBLE : View.GONE);
    }

    /** Enables saving only while some field differs from the loaded profile. */
    void checkProfileChanged() {
        boolean changed = !TextUtils.equals(originalProfile.getNickName(), editedProfile.getNickName())
                || !TextUtils.equals(originalProfile.getEmail(), editedProfile.getEmail())
                || !TextUtils.equals(originalProfile.getBirthday(), editedProfile.getBirthday())
                || !TextUtils.equals(originalProfile.getGender(), editedProfile.getGender());
        saveButton.setEnabled(changed);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_profile_back_iv) {
            finish();
        } else if (id == R.id.user_profile_failed) {
            loadProfile();
        } else if (id == R.id.user_profile_nickname_tv) {
            nickNameText.setVisibility(View.GONE);
            nickNameEdit.setVisibility(View.VISIBLE);
            nickNameEdit.requestFocus();
        } else if (id == R.id.user_profile_email_tv) {
            emailText.setVisibility(View.GONE);
            emailEdit.setVisibility(View.VISIBLE);
            emailEdit.requestFocus();
        } else if (id == R.id.user_profile_birth_tv) {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    String birthday = String.format("%04d-%02d-%02d", year, month + 1, day);
                    birthdayText.setText(birthday);
                    editedProfile.setBirthday(birthday);
                    checkProfileChanged();
                }
            }, c.get(Calendar.YEAR) - 20, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.user_profile_btn_save) {
            UserProfileSave save = new UserProfileSave();
            save.setNickName(editedProfile.getNickName());
            save.setEmail(editedProfile.getEmail());
            save.setBirthday(editedProfile.getBirthday());
            save.setGender(editedProfile.getGender());
            new BookRepository().request(new UserProfileSaveCallback(this), save, this, "正在保存",
                    false, false, false, false, true);
        }
    }

    /** Copies the nickname and email edits into editedProfile. */
    private class FieldWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editedProfile.setNickName(nickNameEdit.getText().toString().trim());
            editedProfile.setEmail(emailEdit.getText().toString().trim());
            checkProfileChanged();
        }
    }
}
