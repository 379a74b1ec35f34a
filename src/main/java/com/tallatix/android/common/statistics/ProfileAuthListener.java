/*
 * Receives a user profile from a social login provider through the Umeng UMAuthListener interface.
 * It copies nickname and avatar address into ConfigManager's static fields, reading different keys
 * for each platform. Success, error and cancel each end in the same onLoginFinished call, with the
 * activity, callback and tag given at construction, so the login flow continues even when no
 * profile could be read.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* 获取用户资料回调函数 */
@NBSInstrumented
class ProfileAuthListener implements UMAuthListener {
    final ConfigManager loginHelper;
    final Activity activity;
    final CallBackInterface callback;
    final String tag;

    ProfileAuthListener(ConfigManager loginHelper, Activity activity, CallBackInterface callback, String str) {
        this.loginHelper = loginHelper;
        this.activity = activity;
        this.callback = callback;
        this.tag = str;
    }


    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // A null map skips the copy, leaving nickname and headImage at their earlier values, which
        // are then logged and used as they are.
        if (data != null) {
            // Each platform names its keys differently; a platform other than these three also
            // leaves both fields unchanged.
            if (platform == SHARE_MEDIA.WEIXIN) {
                ConfigManager.nickname = data.get("nickname");
                ConfigManager.headImage = data.get("headimgurl");
            } else if (platform == SHARE_MEDIA.QQ) {
                ConfigManager.nickname = data.get("screen_name");
                ConfigManager.headImage = data.get("profile_image_url");
            } else if (platform == SHARE_MEDIA.SINA) {
                try {
                    // For SINA the profile comes as a JSON string under result; if screen_name is
                    // present but profile_image_url is not, nickname is updated and headImage
                    // keeps its old value.
                    JSONObject jsonObj = NBSJSONObjectInstrumentation.init(data.get("result"));
                    ConfigManager.nickname = jsonObj.getString("screen_name");
                    ConfigManager.headImage = jsonObj.getString("profile_image_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ToastUtil.log("nick_name = " + ConfigManager.nickname);
        ToastUtil.log("headimage = " + ConfigManager.headImage);
        loginHelper.onLoginFinished(activity, callback, tag);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // Platform name and message are joined with no separator; a null message appears as the
        // text null.
        ToastUtil.log(platform.toString() + t.getMessage());
        loginHelper.onLoginFinished(activity, callback, tag);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtil.log(platform.toString());
        loginHelper.onLoginFinished(activity, callback, tag);
    }
}
