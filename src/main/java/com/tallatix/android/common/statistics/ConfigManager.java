package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.config.ConfigConstants;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in and binding through the social SDK: authorise on the platform (the auth
 * listeners keep the token in the statics below), read the profile, then log in to the app
 * server with BookRepository.requestLogin. The tag travels to the server login as its account
 * code ("bind" for binding, else a login).
 */
public class ConfigManager {

    /** Result of the platform authorisation and profile. */
    public static String authInfo;
    public static String userId;
    public static String accessToken;
    public static String nickname;
    public static String headImage;

    /** What the server login sends besides the platform; kept for a repeated login. */
    public static String appKey;
    public static String channelId;
    public static String versionName;
    public static String deviceId;

    /** Platform key of the running sign-in: tecent_qq, tecent_wx or sina_weibo. */
    public String loginType;

    public ConfigManager() {
    }

    /**
     * Sign-in; the tag picks the platform when it is a platform key (QQ or Weibo), anything else
     * signs in with WeChat.
     */
    public void login(Activity activity, CallBackInterface callback, String tag) {
        if (AppConstants.QQ_PLATFORM_KEY.equals(tag)) {
            authorize(activity, SHARE_MEDIA.QQ, callback, tag);
        } else if (AppConstants.WEIBO_PLATFORM_KEY.equals(tag)) {
            authorize(activity, SHARE_MEDIA.SINA, callback, tag);
        } else {
            authorize(activity, SHARE_MEDIA.WEIXIN, callback, tag);
        }
    }

    /** QQ account. */
    public void bind(Activity activity, CallBackInterface callback, String tag) {
        authorize(activity, SHARE_MEDIA.QQ, callback, tag);
    }

    /** Weibo account. */
    public void share(Context context, CallBackInterface callback, String tag) {
        authorize((Activity) context, SHARE_MEDIA.SINA, callback, tag);
    }

    private void authorize(Activity activity, SHARE_MEDIA platform, CallBackInterface callback, String tag) {
        UMShareAPI api = UMShareAPI.get(activity);
        if (platform == SHARE_MEDIA.WEIXIN) {
            // The WeChat listener takes its callback from the resource manager.
            ApplicationData.instance.getResourceManager().setCallback(callback);
            api.doOauthVerify(activity, platform, new WeixinAuthListener(this, activity, tag));
        } else if (platform == SHARE_MEDIA.QQ) {
            api.doOauthVerify(activity, platform, new QqAuthListener(this, activity, callback, tag));
        } else {
            api.doOauthVerify(activity, platform, new WeiboAuthListener(this, activity, callback, tag));
        }
    }

    /** After authorisation: reads the platform profile, then onLoginFinished. */
    void performLogin(Activity activity, SHARE_MEDIA platform, CallBackInterface callback, String tag) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new ProfileAuthListener(this, activity, callback, tag));
    }

    /** Logs in to the app server as the authorised platform user; the answer goes to callback. */
    void onLoginFinished(Activity activity, CallBackInterface callback, String tag) {
        if (AppConstants.QQ_PLATFORM_KEY.equals(loginType)) {
            appKey = ConfigConstants.tencentAppId;
        } else if (AppConstants.WEIBO_PLATFORM_KEY.equals(loginType)) {
            appKey = ConfigConstants.appId;
        } else {
            appKey = ConfigConstants.wechatAppId;
        }
        channelId = ConfigConstants.partnerId;
        versionName = ToastUtil.getAppVersion();
        deviceId = ToastUtil.getDeviceId();
        new BookRepository().requestLogin(activity, loginType, appKey, channelId, versionName, deviceId, true, callback, tag);
    }

    public void release() {
        UMShareAPI.get(ApplicationData.instance).release();
    }
}
