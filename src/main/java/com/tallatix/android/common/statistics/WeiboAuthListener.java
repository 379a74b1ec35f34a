/*
 * Handles the SINA authorization result from the Umeng social SDK. On success it stores uid and
 * access token in ConfigManager's static fields, builds authInfo, marks the login type and
 * continues with performLogin. An error shows a toast; a cancel shows the same toast and also
 * tells TDWebView the authorization was cancelled.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.mmshuwu.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/* 微博授权回调函数 */
class WeiboAuthListener implements UMAuthListener {
    final ConfigManager loginHelper;
    final Activity activity;
    final CallBackInterface callback;
    final String tag;

    WeiboAuthListener(ConfigManager loginHelper, Activity activity, CallBackInterface callback, String str) {
        this.loginHelper = loginHelper;
        this.activity = activity;
        this.callback = callback;
        this.tag = str;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        ToastUtil.log(data.toString());

        // toString() on the map values means a missing access_token or uid key throws
        // NullPointerException; if only uid is missing, accessToken has already been replaced.
        ConfigManager.accessToken = data.get("access_token").toString();
        ConfigManager.userId = data.get("uid").toString();
        // For example uid 42 and token t1 give uid=42&access_token=t1.
        ConfigManager.authInfo = "uid=" + ConfigManager.userId + "&access_token=" + ConfigManager.accessToken;
        loginHelper.loginType = "sina_weibo";
        loginHelper.performLogin(activity, SHARE_MEDIA.SINA, callback, tag);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtil.showToast(R.string.message_authorizeFail, false);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtil.showToast(R.string.message_authorizeFail, false);
        // Only the cancel path notifies TDWebView; onError does not.
        TDWebView.onAuthCanceled();
    }
}
