/*
 * Copies the gender radio selection on the profile screen into the edited profile as "M" or "F",
 * then asks the activity to recheck whether the profile differs from the loaded one.
 */
package com.tallatix.android.view.account;

import android.widget.RadioGroup;

import com.tallatix.mmshuwu.R;

class GenderCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final UserProfileActivity activity;

    GenderCheckedChangeListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.user_profile_sex_male) {
            activity.maleRadio.setChecked(true);
            activity.editedProfile.setGender("M");

        } else if (checkedId == R.id.user_profile_sex_female) {
            activity.femaleRadio.setChecked(true);
            activity.editedProfile.setGender("F");
        }
        // Runs even for an id matching neither button, in which case the gender is left as it was.
        activity.checkProfileChanged();
    }
}
