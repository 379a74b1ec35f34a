package com.tallatix.android.view.customControls;

import com.tallatix.android.model.CallBackInterface;

/**
 * Caches the fetched user info (UserInfoCallback), then redraws the panel.
 */
class UserInfoRefreshCallback implements CallBackInterface {
    final UserInfoLayout layout;

    UserInfoRefreshCallback(UserInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public Object callBack(Object obj) {
        new UserInfoCallback().callBack(obj);
        layout.refreshViews();
        return null;
    }
}
