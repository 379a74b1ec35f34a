// Stand-in for the Umeng social SDK's authorisation entry, which no registry serves: authorisation
// completes at once (on the main thread) with an id made from the platform and the device, and the
// profile request answers with no profile fields.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = platform.name().toLowerCase() + "-" + (androidId != null ? androidId : "0");
        final Map<String, String> data = new HashMap<String, String>();
        data.put("openid", id);
        data.put("unionid", id);
        data.put("uid", id);
        data.put("access_token", "token-" + id);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        data.put("result", "{}");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 2, data);
            }
        });
    }

    public void release() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
