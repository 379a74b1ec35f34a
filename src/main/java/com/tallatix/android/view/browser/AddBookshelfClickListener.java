/*
 * Handles a tap on a search result's add-to-bookshelf control. It records one event name in both
 * analytics trackers. It then hands a scheme URL carrying the book id to UrlSchemeHandler, which
 * performs the action.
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
class AddBookshelfClickListener implements View.OnClickListener {
    final SearchBookActiviy activity;
    final BookResult.SearchBookInfo bookInfo;

    AddBookshelfClickListener(SearchBookActiviy searchBookActiviy, BookResult.SearchBookInfo searchBookInfo) {
        this.activity = searchBookActiviy;
        this.bookInfo = searchBookInfo;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MobclickAgent.onEvent(ApplicationData.instance, "SearchResults_AddtoBookshelf");
        EventTracker.INSTANCE.track("SearchResults_AddtoBookshelf", false);
        // The URL is the fixed prefix plus the book id, so a book id of 42 gives
        // "tadu:addfavorites/42".
        UrlSchemeHandler.handleUrl(this.activity, "tadu:addfavorites/" + this.bookInfo.getBookId(), null);
        NBSEventTraceEngine.onClickEventExit();
    }
}
