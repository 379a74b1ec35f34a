/*
 * Shares the selected book from the edit bottom menu. Every click logs a share event to both
 * trackers. Only when exactly one book is selected is the menu hidden and that book passed to the
 * share helper together with the controller.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener
{
    final BookshelfDialogManager panel;
    final Context context;

    ShareClickListener(BookshelfDialogManager panel, Context context)
    {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        List<BookInfo> lastSelectedDatas = panel.controller.getSelectedBooks();
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_share");
        EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_share", false);
        if ((panel.controller.getSelectedBooks() != null) && (lastSelectedDatas.size() == 1))
        {
            panel.hideBottomMenu();
            // context is cast to Activity, so the listener must be built with an Activity context;
            // any other context throws ClassCastException.
            ToastUtil.shareBook(lastSelectedDatas.get(0), (Activity) context, panel.controller, null, 1);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
