/*
 * Handles clicks on the operation banner image. It logs the click to both analytics services and,
 * when the banner has a link, opens it in the main activity, all inside the trace engine's enter
 * and exit calls.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.TDMainActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class OperationBannerClickListener implements View.OnClickListener {
    final OperationBannerView owner;

    OperationBannerClickListener(OperationBannerView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_top_pic_click");
        EventTracker.INSTANCE.onEvent("bookshelf_top_pic_click", false);
        // Reads owner.picInfo at click time, so it follows the latest loadBanner result.
        if (owner.picInfo.getUrl() != null) {
            TDMainActivity.instance.openUrl(owner.picInfo.getUrl());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
