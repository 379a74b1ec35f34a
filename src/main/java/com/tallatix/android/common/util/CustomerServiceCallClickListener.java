/*
 * Click handler that takes a phone number from a TextView, opens the system dialer with it and
 * then cancels the dialog.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.CustomDialog;

/**
 * 点击拨打客服电话
 */
@NBSInstrumented
final class CustomerServiceCallClickListener implements View.OnClickListener {
    final TextView phoneView;
    final Activity activity;
    final CustomDialog dialog;

    CustomerServiceCallClickListener(TextView phoneView, Activity activity, CustomDialog dialog) {
        this.phoneView = phoneView;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Removes the label prefix and its space, so the text "客服电话 12345" becomes "tel:12345".
        // Text without the prefix is used whole.
        Uri uri = Uri.parse("tel:" + phoneView.getText().toString().replace("客服电话 ", ""));
        // ACTION_DIAL only fills in the number; the user still has to press call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri); //打开拨号界面
        // The dialer starts before the dialog is cancelled.
        activity.startActivity(intent);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
