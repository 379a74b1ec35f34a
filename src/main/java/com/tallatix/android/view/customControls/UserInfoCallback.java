/*
 * Caches the user info returned by a request. A UserInfoBean with data is saved to the cache path
 * under a fixed name, one without data is logged with its code and message, and any other result
 * is ignored.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.log.ErrorLogger;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UserInfoBean;

/**
 * UserInfo 回调
 */
final class UserInfoCallback implements CallBackInterface {
    @Override
    public Object callBack(Object obj) {
        if (obj instanceof UserInfoBean) {
            UserInfoBean json = (UserInfoBean) obj;
            if (json.getData() == null) {
                ErrorLogger.error("UserInfoLayout_callBack_175:\t" + json.getCode() + json.getMessage());
            } else

                FileUtils.saveObject(json.getData(), AppConstants.CACHE_PATH,
                        "UserInfoLayout_USER_INFO");
        }
        return null;
    }
}
