/*
 * Handles taps on push notifications with a custom action by passing the message's custom string
 * and the tap's context to AppDialogHelper.dispatchAction, which decides what happens next.
 */
package com.tallatix.android.common.application;

import android.content.Context;

import com.tallatix.android.common.util.AppDialogHelper;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {

    final ApplicationData application;

    NotificationClickHandler(ApplicationData application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomAction(Context context, final UMessage msg) {
        AppDialogHelper.dispatchAction(context, msg.custom);
    }

}
