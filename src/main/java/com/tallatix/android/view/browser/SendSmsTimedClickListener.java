/*
 * Works like SendSmsClickListener, except that a successful send opens a further confirm dialog
 * instead of calling back at once. The click cancels the dialog, shows the sending progress
 * dialog, records the start time, and sends content to phoneNumber through SMSSender with a
 * TimedSmsListener. The four confirm fields and the callback are only carried along so that
 * TimedSmsListener or DelayedSmsRunnable can pass them to UrlSchemeHandler.showConfirmDialog.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.mmshuwu.R;

@NBSInstrumented
final class SendSmsTimedClickListener implements View.OnClickListener {
    final TextDialog dialog;
    final Activity activity;
    final String confirmTitle;
    final String confirmText;
    final String confirmPhone;
    final String confirmContent;
    final CallBackInterface callback;
    final String phoneNumber;
    final String content;

    SendSmsTimedClickListener(TextDialog textDialog, Activity activity, String confirmTitle, String confirmText, String confirmPhone, String confirmContent, CallBackInterface callBackInterface, String phone, String carrier) {
        this.dialog = textDialog;
        this.activity = activity;
        this.confirmTitle = confirmTitle;
        this.confirmText = confirmText;
        this.confirmPhone = confirmPhone;
        this.confirmContent = confirmContent;
        this.callback = callBackInterface;
        this.phoneNumber = phone;
        this.content = carrier;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.cancel();
        ToastUtil.showProgressDialog((Context) activity, ToastUtil.getString(R.string.sms_sending));
        // Taken before the send starts, so TimedSmsListener measures the whole send time against
        // its five-second minimum.
        long startTime = System.currentTimeMillis();
        SMSSender sender = new SMSSender(activity, new TimedSmsListener(this, startTime));
        sender.send(phoneNumber, content);
        NBSEventTraceEngine.onClickEventExit();
    }
}
