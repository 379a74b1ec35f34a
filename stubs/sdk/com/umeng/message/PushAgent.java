// Stand-in for the Umeng push SDK's agent, which no registry serves: one agent per process that keeps
// the registered callback and handlers; register() succeeds at once with a token made from the device
// (package name + android id, no network); deliver()/click() let a test harness hand a message in, and
// notify() shows a notification message in the status bar whose tap goes to the click handler.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private IUmengRegisterCallback registerCallback;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;
    private final java.util.Map<String, String> aliases = new java.util.HashMap<String, String>();

    private int notices;

    private PushAgent(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                UMessage msg = new UMessage();
                msg.custom = intent.getStringExtra("custom");
                click(msg);
            }
        }, new IntentFilter(clickAction()), Context.RECEIVER_NOT_EXPORTED);
    }

    private String clickAction() {
        return context.getPackageName() + ".umeng.NOTIFICATION_CLICK";
    }

    public static synchronized PushAgent getInstance(Context context) {
        // A new process (a new Application) gets a new agent.
        if (instance == null || (context.getApplicationContext() != null && instance.context != context.getApplicationContext())) {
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

    /** Binds the device to alias (one alias per type); the callback hears of it at once. */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        if (callback != null) {
            callback.onMessage(true, "alias set");
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        if (alias.equals(aliases.get(type))) {
            aliases.remove(type);
        }
        if (callback != null) {
            callback.onMessage(true, "alias removed");
        }
    }

    /** Test hook: the alias the device is bound to under type, or null. */
    public String getAlias(String type) {
        return aliases.get(type);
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

    /** Harness hook: a notification message; its notification's tap hands msg to the click handler. */
    public void notify(UMessage msg) {
        Intent click = new Intent(clickAction()).setPackage(context.getPackageName()).putExtra("custom", msg.custom);
        Notification n = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager())).setContentText(msg.custom)
                .setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(context, ++notices, click,
                        PendingIntent.FLAG_IMMUTABLE)).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify("umeng", notices, n);
    }

    /** Test hook: hands msg to the notification click handler's dealWithCustomAction on the calling thread. */
    public void click(UMessage msg) {
        if (notificationClickHandler != null) {
            notificationClickHandler.dealWithCustomAction(context, msg);
        }
    }
}
