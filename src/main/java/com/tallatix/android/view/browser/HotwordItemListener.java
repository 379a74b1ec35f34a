/*
 * Reacts to a tap on a hot-word tag. It records the event in both analytics trackers and runs the
 * same searchByTag path that history and association taps use, so all three differ only in the
 * event name.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.customControls.TagListView;
import com.umeng.analytics.MobclickAgent;

class HotwordItemListener implements TagListView.OnTagClickListener {
    final SearchBookActiviy activity;

    HotwordItemListener(SearchBookActiviy searchBookActiviy) {
        this.activity = searchBookActiviy;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        MobclickAgent.onEvent(ApplicationData.instance, "Search_Hotword");
        EventTracker.INSTANCE.track("Search_Hotword", false);
        SearchBookActiviy.searchByTag(this.activity, tag);
    }
}
