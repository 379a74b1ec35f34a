/*
 * Sends one SMS through SmsManager as one or more parts, each carrying a sent-result broadcast
 * whose action is unique to that call. A receiver registered for that action counts down the parts
 * and remembers whether any failed. After the last answer it unregisters itself and reports one
 * result. A send that throws is reported as a failure at once.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Sends one text message (split into parts when long) and tells the listener, on the main thread,
 * whether the radio accepted it.
 */
public class SMSSender {
    private static final String ACTION_SENT = "com.tallatix.android.SMS_SENT";
    /**
     * Shared by every sender and only ever incremented, so each call gets its own action
     * ("…SMS_SENT.1" for the first) and the results of overlapping sends do not mix.
     */
    private static int requestCode = 0;
    private final Activity activity;
    private final OnSendListener listener;

    public SMSSender(Activity activity, OnSendListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void send(String to, String text) {
        final Context context = activity.getApplicationContext();
        final String action = ACTION_SENT + "." + (++requestCode);
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(text);
        // Held in an array so the anonymous receiver can count it down; a three-part message
        // starts at 3.
        final int[] pending = {parts.size()};
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            private boolean failed;

            @Override
            public void onReceive(Context c, Intent intent) {
                // One failed part fails the whole send: OK, failed, OK reports onFailure once,
                // after the third answer.
                if (getResultCode() != Activity.RESULT_OK) {
                    failed = true;
                }
                // The result is reported once every part has been answered.
                if (--pending[0] == 0) {
                    context.unregisterReceiver(this);
                    if (listener != null) {
                        if (failed) {
                            listener.onFailure();
                        } else {
                            listener.onSuccess();
                        }
                    }
                }
            }
        };
        // Registered before sending, so no part's result can arrive before the receiver is
        // listening.
        context.registerReceiver(receiver, new IntentFilter(action));
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        for (int i = 0; i < parts.size(); i++) {
            // Request code i keeps each part's PendingIntent separate; setPackage limits the
            // broadcast to this app.
            sentIntents.add(PendingIntent.getBroadcast(context, i, new Intent(action).setPackage(context.getPackageName()),
                    0));
        }
        try {
            smsManager.sendMultipartTextMessage(to, null, parts, sentIntents, null);
        } catch (Exception e) {
            e.printStackTrace();
            context.unregisterReceiver(receiver);
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    public interface OnSendListener {
        void onSuccess();

        void onFailure();
    }

    public interface SendListener extends OnSendListener {
    }
}
