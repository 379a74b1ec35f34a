/*
 * Reacts to a tap on a search history tag. It logs the event in both analytics trackers and starts
 * a search with that tag through SearchBookActiviy.searchByTag, the same path the hot-word and
 * association listeners use.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.customControls.TagListView;
import com.umeng.analytics.MobclickAgent;

class SearchHistoryItemListener implements TagListView.OnTagClickListener {
    final SearchBookActiviy activity;

    SearchHistoryItemListener(SearchBookActiviy searchBookActiviy) {
        this.activity = searchBookActiviy;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        MobclickAgent.onEvent(ApplicationData.instance, "Search_History");
        EventTracker.INSTANCE.track("Search_History", false);
        SearchBookActiviy.searchByTag(this.activity, tag);
    }
}
