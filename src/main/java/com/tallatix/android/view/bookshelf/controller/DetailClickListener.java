/*
 * Opens the detail page of the single selected shelf book. With exactly one selection, it logs the
 * detail event to both analytics trackers, closes the bottom sheet and hands the book's formatted
 * cover-page URL to the main activity.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@NBSInstrumented
class DetailClickListener implements View.OnClickListener
{
    final BookshelfDialogManager panel;

    DetailClickListener(BookshelfDialogManager panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        List<BookInfo> lastSelectedDatas = panel.controller.getSelectedBooks();
        // With a null list, no selection or several selected books, the click does nothing, and
        // nothing is logged either.
        if ((lastSelectedDatas != null) && (lastSelectedDatas.size() == 1))
        {
            MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_detail");
            EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_detail", false);
            panel.closeBottomSheet();
            TDMainActivity.instance.openUrl(ToastUtil.formatUrl(lastSelectedDatas.get(0).getBookCoverPageUrl()));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
