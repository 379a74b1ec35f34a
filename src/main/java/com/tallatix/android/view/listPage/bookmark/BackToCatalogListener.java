/*
 * Handles a tap on the back-to-book text, which is shown when the directory fragment was opened
 * from the bookshelf. It records one click event with two analytics trackers, reopens the
 * fragment's book through the shared MyBookActivity, and then closes the hosting activity.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class BackToCatalogListener implements View.OnClickListener {

    final DirectoryFragment fragment;

    BackToCatalogListener(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance,
                "reader_menu_catalog_catalog_click");
        EventTracker.INSTANCE.track("reader_menu_catalog_catalog_click", false);
        // Opens the book at position 0 with an empty extra argument, using the path read from the
        // fragment's arguments.
        fragment.myBookActivity.openBook(fragment.bookPath, 0, "");
        fragment.getActivity().finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
