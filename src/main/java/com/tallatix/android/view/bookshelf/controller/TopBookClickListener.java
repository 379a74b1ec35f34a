/*
 * Handles a tap on the single top-promoted book: logs an analytics event, notifies the owning
 * view's callback with 1 when one is set, and then opens the book's reading page.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.OperationTopBookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class TopBookClickListener implements View.OnClickListener {
    final OperationBookOneView bookView;
    final OperationTopBookInfo bookInfo;

    TopBookClickListener(OperationBookOneView operationBookOneView, OperationTopBookInfo operationTopBookInfo) {
        this.bookView = operationBookOneView;
        this.bookInfo = operationTopBookInfo;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_top_one_click");
        EventTracker.INSTANCE.trackEvent("bookshelf_top_one_click", false);
        // The callback runs before the navigation, and it is skipped when the owning view has
        // none.
        if (this.bookView.callback != null) {
            this.bookView.callback.callBack(new Integer(1));
        }
        try {
            // A NullPointerException from this call, for example from a null bookInfo, is
            // swallowed, so the tap then ends after the logging and the callback.
            AppDialogHelper.goBookContent(TDMainActivity.instance, this.bookInfo.getBookId(), 0, "", 0, -1, false);
        } catch (NullPointerException e) {
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
