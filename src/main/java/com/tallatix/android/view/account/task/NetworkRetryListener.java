/*
 * Retries the task list through refresh when the load-failure view is tapped, but only while a
 * network connection is reported; otherwise it shows a network-error toast and leaves the failure
 * view showing.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToastUtil;

@NBSInstrumented
class NetworkRetryListener implements View.OnClickListener {
    final DailyTaskFragment fragment;

    NetworkRetryListener(DailyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (ToastUtil.getNetworkState().isConnectToNetwork()) {
            fragment.refresh(false);
        } else {
            ToastUtil.showToast("网络异常，请检查网络！", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
