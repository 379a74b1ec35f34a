/*
 * Receives custom push messages and posts each one as a MessageClickTask to a new Handler, which
 * is bound to the looper of the thread delivering the message.
 */
package com.tallatix.android.common.application;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class MessageHandler extends UmengMessageHandler {

    final ApplicationData application;

    MessageHandler(ApplicationData application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        new Handler().post(new MessageClickTask(this, msg, context));
    }

}
