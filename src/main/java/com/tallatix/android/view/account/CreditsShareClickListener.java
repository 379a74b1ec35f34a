/*
 * Turns a share-button click into a creditsListener.onShareClick call. The call carries the
 * WebView and the activity's share URL, thumbnail, title and subtitle, all inside an NBS click
 * trace.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreditsShareClickListener implements View.OnClickListener {
    final CreditsDuiBaActivity activity;

    CreditsShareClickListener(CreditsDuiBaActivity paramCreditsDuiBaActivity) {
        this.activity = paramCreditsDuiBaActivity;
    }

    @Override
    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        // With no listener registered, the click does nothing beyond the two trace calls.
        if (CreditsDuiBaActivity.creditsListener != null) {
            CreditsDuiBaActivity.creditsListener.onShareClick(activity.webView, activity.shareUrl, activity.shareThumbnail, activity.shareTitle, activity.shareSubtitle);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
