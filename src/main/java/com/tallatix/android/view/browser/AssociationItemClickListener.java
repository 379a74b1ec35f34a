/*
 * Handles a tap on a row of the search association list. After recording the event in both
 * trackers, it starts a search with the tag held at the tapped position in the activity's
 * associationTags.
 */
package com.tallatix.android.view.browser;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.customControls.TagListView;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class AssociationItemClickListener implements AdapterView.OnItemClickListener {
    final SearchBookActiviy activity;

    AssociationItemClickListener(SearchBookActiviy searchBookActiviy) {
        this.activity = searchBookActiviy;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        MobclickAgent.onEvent(ApplicationData.instance, "Search_Association");
        EventTracker.INSTANCE.track("Search_Association", false);
        // The position is used directly as the index into associationTags with no header offset,
        // so the list's rows must stay in step with that list.
        SearchBookActiviy.searchByTag(this.activity, (TagListView.Tag) this.activity.associationTags.get(position));
        NBSEventTraceEngine.onItemClickExit();
    }
}
