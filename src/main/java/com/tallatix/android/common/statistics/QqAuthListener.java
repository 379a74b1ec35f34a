/*
 * Handles the QQ authorization result from the Umeng social SDK. On success it stores the returned
 * openid and access token in ConfigManager's static fields, builds the query-style authInfo string
 * and marks the login type. It then asks performLogin to continue with the same activity, callback
 * and tag.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.config.ConfigConstants;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mmshuwu.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/* 腾迅授权回调函数 */
class QqAuthListener implements UMAuthListener {
    final ConfigManager loginHelper;
    final Activity activity;
    final CallBackInterface callback;
    final String tag;

    QqAuthListener(ConfigManager loginHelper, Activity activity, CallBackInterface callback, String str) {
        this.loginHelper = loginHelper;
        this.activity = activity;
        this.callback = callback;
        this.tag = str;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Keys absent from data store null, and the concatenation below turns such values into the
        // text null inside authInfo.
        ConfigManager.userId = data.get("openid");
        ConfigManager.accessToken = data.get("access_token");
        loginHelper.loginType = "tecent_qq";
        // For example openid o1 and token t1 give
        // oauth_consumer_key=<tencentAppId>&access_token=t1&openid=o1&format=json.
        ConfigManager.authInfo = "oauth_consumer_key=" + ConfigConstants.tencentAppId + "&access_token=" + ConfigManager.accessToken
                + "&openid=" + ConfigManager.userId + "&format=json";
        loginHelper.performLogin(activity, SHARE_MEDIA.QQ, callback, tag);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // Unlike ProfileAuthListener, neither failure path calls back into ConfigManager, so the
        // login flow stops at the toast.
        ToastUtil.showToast(R.string.message_authorizeFail, false);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtil.showToast(R.string.message_authorizeFail, false);
    }

}
