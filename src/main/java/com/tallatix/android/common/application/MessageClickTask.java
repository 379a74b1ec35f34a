/*
 * Handles one custom push message on the thread it was posted to: it first records the click with
 * Umeng's UTrack and then shows a book update notification for the message. Any exception is
 * caught and dropped, so if tracking throws, the notification is not shown.
 */
package com.tallatix.android.common.application;

import android.content.Context;

import com.tallatix.android.common.util.AppDialogHelper;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTask implements Runnable {

    final MessageHandler handler;
    final UMessage message;
    final Context context;

    MessageClickTask(MessageHandler handler, UMessage message, Context context) {
        this.handler = handler;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            UTrack.getInstance(handler.application.getApplicationContext()).trackMsgClick(message);
            AppDialogHelper.showBookUpdateNotification(context, message);
        } catch (Exception e) {
        }
    }

}
