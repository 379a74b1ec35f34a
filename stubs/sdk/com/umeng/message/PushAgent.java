// Stand-in for the Umeng push SDK's agent, which no registry serves: one agent per process that keeps
// the registered callback and handlers; register() succeeds at once with a token made from the device
// (package name + android id, no network); deliver()/click() let a test harness hand a message in.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private IUmengRegisterCallback registerCallback;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        registerCallback = callback;
        if (callback != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            callback.onSuccess(context.getPackageName() + "-" + (androidId != null ? androidId : "0"));
        }
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Test hook: hands msg to the message handler's dealWithCustomMessage on the calling thread. */
    public void deliver(UMessage msg) {
        if (messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, msg);
        }
    }

    /** Test hook: hands msg to the notification click handler's dealWithCustomAction on the calling thread. */
    public void click(UMessage msg) {
        if (notificationClickHandler != null) {
            notificationClickHandler.dealWithCustomAction(context, msg);
        }
    }
}
