/*
 * Handles the Boolean result of the login check that ShelfSyncHelper.checkVersionUpgrade starts.
 * True refreshes the owner's UserInfoLayout through requestUserInfo(false); false opens
 * LoginActivity with a custom enter and exit transition.
 */
package com.tallatix.android.view.sync;

import android.content.Intent;

import com.tallatix.android.common.net.LoadCallback;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.mmshuwu.R;

class LoginCheckCallback implements LoadCallback {
    final ShelfSyncHelper owner;

    LoginCheckCallback(ShelfSyncHelper shelfSyncHelper) {
        this.owner = shelfSyncHelper;
    }

    @Override
    public void onResult(Object responseObj) {
        // Unboxing throws NullPointerException if the response is null.
        if ((Boolean) responseObj) {
            this.owner.userInfoLayout.requestUserInfo(false);
        } else {
            this.owner.activity.startActivity(new Intent(this.owner.activity, LoginActivity.class));
            this.owner.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
        }
    }
}
