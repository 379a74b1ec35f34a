/*
 * Forwards back-button clicks to the activity's onBackClick, wrapped in the NBS click-trace enter
 * and exit calls.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreditsBackClickListener implements View.OnClickListener {
    final CreditsDuiBaActivity activity;

    CreditsBackClickListener(CreditsDuiBaActivity paramCreditsDuiBaActivity) {
        this.activity = paramCreditsDuiBaActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Enter comes first and exit last, so the traced span covers the whole onBackClick call.
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        this.activity.onBackClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
