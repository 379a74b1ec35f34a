/*
 * Handles a tap on a search result's read control. It records one event name in both trackers and
 * passes a readbook scheme URL with the book id to UrlSchemeHandler, so a book id of 42 gives
 * "tadu:readbook/42". It differs from AddBookshelfClickListener only in the event name and URL
 * path.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.json.result.BookResult;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class ReadBookClickListener implements View.OnClickListener {
    final SearchBookActiviy activity;
    final BookResult.SearchBookInfo bookInfo;

    ReadBookClickListener(SearchBookActiviy searchBookActiviy, BookResult.SearchBookInfo searchBookInfo) {
        this.activity = searchBookActiviy;
        this.bookInfo = searchBookInfo;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MobclickAgent.onEvent(ApplicationData.instance, "SearchResults_ReadingBook");
        EventTracker.INSTANCE.track("SearchResults_ReadingBook", false);
        UrlSchemeHandler.handleUrl(this.activity, "tadu:readbook/" + this.bookInfo.getBookId(), null);
        NBSEventTraceEngine.onClickEventExit();
    }
}
