/*
 * Handles the WEIXIN authorization result from the Umeng social SDK: it stores authInfo, user id
 * and token in ConfigManager's static fields and continues the login with performLogin. Unlike the
 * QQ and SINA listeners it takes no callback at construction; the callback is read from the
 * application's resource manager at the moment of login.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/* 腾迅授权回调函数 */
class WeixinAuthListener implements UMAuthListener {

    final ConfigManager loginHelper;
    /**
     * Held as a Context but cast to Activity in onComplete, so it must be an Activity or the cast
     * throws ClassCastException.
     */
    final Context context;
    final String tag;

    WeixinAuthListener(ConfigManager loginHelper, Context context, String str) {
        this.loginHelper = loginHelper;
        this.context = context;
        this.tag = str;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        ToastUtil.log(data.toString());

        // authInfo carries openid while userId below takes unionid; a missing key shows as the
        // text null in authInfo and as null in the fields.
        ConfigManager.authInfo = "access_token=" + data.get("access_token") + "&openid=" + data.get("openid");
        ConfigManager.userId = data.get("unionid");
        ConfigManager.accessToken = data.get("access_token");
        loginHelper.loginType = "tecent_wx";
        loginHelper.performLogin((Activity) context, SHARE_MEDIA.WEIXIN, ApplicationData.instance.getResourceManager().getCallback(), tag);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtil.showToast(R.string.message_authorizeFail, false);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtil.showToast(R.string.message_authorizeFail, false);
    }
}
