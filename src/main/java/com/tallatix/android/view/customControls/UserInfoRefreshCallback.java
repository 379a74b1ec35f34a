package com.tallatix.android.view.customControls;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.UserSession;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UserInfoBean;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.TDMainActivity;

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
        UserInfoResult old = (UserInfoResult) FileUtils.readObject(AppConstants.CACHE_PATH, "UserInfoLayout_USER_INFO", UserInfoResult.class);
        new UserInfoCallback().callBack(obj);
        UserInfoResult info = obj instanceof UserInfoBean ? ((UserInfoBean) obj).getData() : null;
        // The panel shows the session's name: take the server's, which a profile save may have changed.
        if (info != null && info.getNickName() != null) {
            UserSession session = ApplicationData.instance.getUserSession();
            session.getUserInfo().setNickname(info.getNickName());
            session.setUserInfo(session.getUserInfo());
        }
        layout.refreshViews();
        // A level above the cached one is a level-up: the main screen offers that level's reward.
        if (old != null && info != null && info.userMap.growUpLev > old.userMap.growUpLev && TDMainActivity.instance != null) {
            TDMainActivity.instance.showGrowthDialog(info.userMap.growUpLev);
        }
        return null;
    }
}
