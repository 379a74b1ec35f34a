/*
 * Switches the profile email from its read-only text to the editable box when the keyboard's Next
 * action fires, then gives that box focus and the soft keyboard.
 */
package com.tallatix.android.view.account;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tallatix.android.common.util.ToastUtil;

class EmailEditorActionListener implements TextView.OnEditorActionListener {
    private final UserProfileActivity activity;

    EmailEditorActionListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.emailText.setVisibility(View.GONE);
            activity.emailEdit.setVisibility(View.VISIBLE);
            activity.emailEdit.requestFocus();
            // Puts the cursor after the last character, e.g. at index 11 for an 11-character
            // address, so typing appends.
            activity.emailEdit.setSelection(activity.emailEdit.getText().length());
            ToastUtil.showKeyboard(activity, activity.emailEdit);
            return true;
        }
        // Returning false for any other action leaves it to the default handling.
        return false;
    }
}
