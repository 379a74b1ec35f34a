/*
 * Records a click event to both MobclickAgent and EventTracker, opens PopBrowserActivity on the
 * given URL, then dismisses the dialog. The extras carry the URL, an empty title, a false finish
 * flag and a callback key from ToastUtil.getCallbackKey().
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.dialog.CustomDialog;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
final class ChargeClickListener implements View.OnClickListener {
    final Activity activity;
    final String url;
    final CustomDialog dialog;

    ChargeClickListener(Activity activity, String url, CustomDialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "Signin-buqian_ChargeDialog_Charge");
        EventTracker.INSTANCE.trackEvent("Signin-buqian_ChargeDialog_Charge", false);
        Intent intent = new Intent(activity, PopBrowserActivity.class);
        Bundle bundle = new Bundle();
        // Bundle extras are looked up by key, so "tilte" and "isfinishactivity" must keep this
        // exact spelling for the receiving side; "callbackkey" is the same text as
        // AppConstants.CALLBACK_KEY.
        bundle.putString("url", url);
        bundle.putString("tilte", "");
        bundle.putBoolean("isfinishactivity", false);
        bundle.putLong("callbackkey", ToastUtil.getCallbackKey());
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Dismissed only after startActivity, so the dialog stays up until the browser has been
        // launched.
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
