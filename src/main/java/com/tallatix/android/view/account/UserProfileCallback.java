/*
 * Fills the profile screen from a loaded UserProfile. A result that is not a UserProfile, has no
 * data or has a code other than 100 switches the layout to screen 0. Otherwise it shows screen 1,
 * keeps the data as originalProfile and a clone as editedProfile, loads the avatar and fills in
 * the nickname, email, birthday and gender. Empty fields are written back as "" and a missing
 * gender as "M" on both copies, so the change check starts with the two copies equal.
 */
package com.tallatix.android.view.account;

import android.text.TextUtils;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UserProfile;
import com.tallatix.mmshuwu.R;

class UserProfileCallback implements CallBackInterface {

    private final UserProfileActivity activity;

    UserProfileCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        UserProfile userProfile;
        if ((obj instanceof UserProfile)) {
            userProfile = (UserProfile) obj;
            if (userProfile != null && userProfile.getData() != null && userProfile.getCode() == 100) {
                activity.switchLayoutScreen(1);
                activity.originalProfile = userProfile.getData();
                // The edited copy is a clone, so edits made through the listeners can be compared
                // with the loaded values.
                activity.editedProfile = activity.originalProfile.clone();
                String imgUrl = userProfile.getData().getUserImage();
                // Glide shows the default head picture while the image loads, and dontAnimate
                // turns off the transition.
                com.bumptech.glide.Glide.with(activity).load(imgUrl).dontAnimate().placeholder(R.drawable.user_info_default_head).into(activity.avatarView);
                String nickname = userProfile.getData().getNickName();
                if (!TextUtils.isEmpty(nickname)) {
                    activity.nickNameEdit.setText(nickname);
                    activity.nickNameText.setText(nickname);

                } else {
                    activity.editedProfile.setNickName("");
                    activity.originalProfile.setNickName("");
                }

                String email = userProfile.getData().getEmail();
                if (!TextUtils.isEmpty(email)) {
                    activity.emailEdit.setText(email);
                    activity.emailText.setText(email);

                } else {
                    activity.editedProfile.setEmail("");
                    activity.originalProfile.setEmail("");
                }

                String birthday = userProfile.getData().getBirthday();
                if (!TextUtils.isEmpty(birthday)) {
                    activity.birthdayText.setText(birthday);

                } else {
                    activity.editedProfile.setBirthday("");
                    activity.originalProfile.setBirthday("");
                }

                String gender = userProfile.getData().getGender();
                // Checking a radio button may fire GenderCheckedChangeListener, which writes the
                // same gender into editedProfile and rechecks the change state.
                if ("M".equals(gender)) {
                    activity.maleRadio.setChecked(true);

                } else if ("F".equals(gender)) {
                    activity.femaleRadio.setChecked(true);

                } else {
                    activity.editedProfile.setGender("M");
                    activity.originalProfile.setGender("M");
                }
                activity.checkProfileChanged();
            } else {
                activity.switchLayoutScreen(0);
            }
        } else {
            activity.switchLayoutScreen(0);
        }
        return null;
    }
}
