/*
 * Confirms a send from a TextDialog. The dialog is cancelled, a sending progress dialog appears,
 * and SMSSender sends content to phoneNumber. The result goes to SendSmsListener, which reads
 * callback, activity and result back from this object, and a successful send hands result to
 * callback.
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
final class SendSmsClickListener implements View.OnClickListener {
    final TextDialog dialog;
    final Activity activity;
    final CallBackInterface callback;
    /**
     * Passed unchanged to callback after a successful send.
     */
    final String result;
    final String phoneNumber;
    /**
     * The message body; the constructor receives it as the parameter named carrier.
     */
    final String content;

    SendSmsClickListener(TextDialog textDialog, Activity activity, CallBackInterface callBackInterface, String data, String phone, String carrier) {
        this.dialog = textDialog;
        this.activity = activity;
        this.callback = callBackInterface;
        this.result = data;
        this.phoneNumber = phone;
        this.content = carrier;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.cancel();
        ToastUtil.showProgressDialog((Context) activity, ToastUtil.getString(R.string.sms_sending));
        SMSSender sender = new SMSSender(activity, new SendSmsListener(this));
        sender.send(phoneNumber, content);
        NBSEventTraceEngine.onClickEventExit();
    }
}
