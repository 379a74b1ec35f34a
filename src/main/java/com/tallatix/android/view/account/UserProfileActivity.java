/*
 * Holds two copies of the user's profile, originalProfile as loaded and editedProfile as changed
 * by the edit boxes, the date picker and the gender group, and enables saving only while the two
 * differ. Tapping the nickname or email label swaps it for its edit box, and FieldWatcher copies
 * each edit into editedProfile. Saving sends all four edited fields in one UserProfileSave
 * request. Tapping the avatar toggles a panel whose two buttons open the camera or the gallery
 * under request code 1. onActivityResult shrinks the returned image to a small Base64 JPEG, and
 * AvatarCallback shows the uploaded result.
 */
package com.tallatix.android.view.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UserAvatar;
import com.tallatix.android.model.json.UserProfile;
import com.tallatix.android.model.json.UserProfileSave;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.customControls.UserInfoLayout;
import com.tallatix.mmshuwu.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 个人资料：昵称、邮箱、生日、性别的查看与修改；点头像可拍照或从相册选图，缩小后上传为新头像。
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
    /**
     * Both copies must be set before any edit listener fires, because checkProfileChanged and the
     * listeners use them without a null check.
     */
    UserProfile.Data originalProfile;
    UserProfile.Data editedProfile;
    boolean profileSaved;
    private View loadingView;
    private View failedView;
    private View contentView;
    private View saveButton;
    /**
     * Holds the take-photo and pick-photo buttons, and is hidden again as soon as one of them is
     * tapped.
     */
    private View photoPanel;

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
        // Each watcher instance copies both fields whichever box changed, so one class serves both
        // boxes and editedProfile always holds both current values.
        nickNameEdit.addTextChangedListener(new FieldWatcher());
        emailEdit.addTextChangedListener(new FieldWatcher());
        findViewById(R.id.user_profile_back_iv).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        failedView.setOnClickListener(this);
        photoPanel = findViewById(R.id.user_profile_photo_ll);
        avatarView.setOnClickListener(this);
        findViewById(R.id.user_profile_phototake).setOnClickListener(this);
        findViewById(R.id.user_profile_photozoom).setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        // The content panel stays hidden until switchLayoutScreen is called with 1.
        loadProfile();
    }

    /**
     * Runs on creation and again each time the failed panel is tapped, so it first puts the screen
     * back into the loading state.
     */
    private void loadProfile() {
        loadingView.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        new BookRepository().request(new UserProfileCallback(this), new UserProfile(), this, null,
                false, false, false, false, true);
    }

    /** 0 shows the load-failed panel, 1 the profile. */
    void switchLayoutScreen(int screen) {
        // Loading is hidden for every value, so any value other than 0 or 1 leaves all three
        // panels hidden.
        loadingView.setVisibility(View.GONE);
        failedView.setVisibility(screen == 0 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(screen == 1 ? View.VISIBLE : View.GONE);
    }

    /** Enables saving only while some field differs from the loaded profile. */
    void checkProfileChanged() {
        // TextUtils.equals treats two nulls as equal, so a field missing from both copies counts
        // as unchanged.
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
            // The picker always opens on today's month and day twenty years back, not on the saved
            // birthday.
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The picker's month is zero-based, so it gets +1, and %02d pads it, so month
                    // index 2 on day 5 gives -03-05.
                    String birthday = String.format("%04d-%02d-%02d", year, month + 1, day);
                    birthdayText.setText(birthday);
                    editedProfile.setBirthday(birthday);
                    checkProfileChanged();
                }
            }, c.get(Calendar.YEAR) - 20, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.user_profile_btn_save) {
            // All four fields are sent whether or not they changed.
            UserProfileSave save = new UserProfileSave();
            save.setNickName(editedProfile.getNickName());
            save.setEmail(editedProfile.getEmail());
            save.setBirthday(editedProfile.getBirthday());
            save.setGender(editedProfile.getGender());
            new BookRepository().request(new UserProfileSaveCallback(this), save, this, "正在保存",
                    false, false, false, false, true);
        } else if (id == R.id.user_profile_iconset_iv) {
            // The avatar tap only toggles the choice panel and does not start either source
            // itself.
            photoPanel.setVisibility(photoPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.user_profile_phototake || id == R.id.user_profile_photozoom) {
            photoPanel.setVisibility(View.GONE);
            // Both sources share request code 1, which onActivityResult checks. The camera intent
            // names no output file, so its result carries only a small bitmap.
            startActivityForResult(id == R.id.user_profile_phototake ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        }
    }

    /** The picked image (its Uri) or the taken photo (its bitmap in "data"), scaled down and uploaded. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result with no data does nothing.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // A gallery pick returns a content Uri that is decoded in full. The camera returns no
            // Uri, so the bitmap in the "data" extra is used instead.
            Bitmap photo = data.getData() != null ? MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData())
                    : (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // extractThumbnail centre-crops and then scales to 160 by 160. For example, a 640x480
            // photo keeps its middle 480x480 before scaling, and JPEG quality 85 keeps the upload
            // small.
            ThumbnailUtils.extractThumbnail(photo, 160, 160).compress(Bitmap.CompressFormat.JPEG, 85, out);
            UserAvatar avatar = new UserAvatar();
            // NO_WRAP leaves out line breaks, so the image is sent as one unbroken Base64 string.
            avatar.setImage(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            new BookRepository().request(new AvatarCallback(), avatar, this, "正在保存", false, false, false, false, true);
        } catch (IOException e) {
            // Reached when the picked Uri cannot be read; the same retry message is shown as for a
            // failed upload.
            ToastUtil.showMessage("暂时无法保存，请稍后重试。", false);
        }
    }

    /** Shows the uploaded avatar here and in the menu's user panel. */
    private class AvatarCallback implements CallBackInterface {
        @Override
        public Object callBack(Object obj) {
            // Code 100 is the only result treated as success; any other code or result type shows
            // the retry message.
            if (obj instanceof UserAvatar && ((UserAvatar) obj).getCode() == 100) {
                com.bumptech.glide.Glide.with(UserProfileActivity.this).load(((UserAvatar) obj).getData().getUserImage())
                        .dontAnimate().placeholder(R.drawable.user_info_default_head).into(avatarView);
                // While the main screen exists its user panel is refreshed directly; otherwise the
                // static UserInfoLayout refresh is used.
                if (TDMainActivity.instance != null) {
                    TDMainActivity.instance.refreshUserInfo();
                } else {
                    UserInfoLayout.refreshUserInfo(UserProfileActivity.this);
                }
            } else {
                ToastUtil.showMessage("暂时无法保存，请稍后重试。", false);
            }
            return null;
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
            // The text is trimmed, so adding only leading or trailing spaces does not enable
            // saving.
            editedProfile.setNickName(nickNameEdit.getText().toString().trim());
            editedProfile.setEmail(emailEdit.getText().toString().trim());
            checkProfileChanged();
        }
    }
}
