package com.tallatix.android.config;

/**
 * Third-party platform keys (WeChat, Weibo, QQ) and the partner id. The real keys are not part of
 * the project; these placeholders only identify the app to the local stand-ins.
 */
public class ConfigConstants {
    public static final String wechatAppId = "wx_local_app";
    public static final String signKey = "wx_local_sign";
    public static final String appId = "weibo_local_app";
    public static final String appKey = "weibo_local_key";
    public static final String tencentAppId = "qq_local_app";
    public static final String secretKey = "qq_local_secret";
    public static final String partnerId = "local";
}
