/*
 * Handles a tap on the list header by requesting the chapters before the first one shown. It
 * matches the top-edge branch of DirectoryFragment.onScrollStateChanged.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PreviousPageListener implements View.OnClickListener {

    final DirectoryFragment fragment;

    PreviousPageListener(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Acts only while the header's more view is visible, which the top-edge scroll handler
        // turns on.
        if (fragment.headerMoreView.getVisibility() == View.VISIBLE) {
            fragment.loadingNext = false;
            fragment.slideDirection = "down";
            int firstItemIndex = fragment.chapterList.get(0).getChapterNum();
            if (firstItemIndex == 0) {
                firstItemIndex = 1;
            }
            // Example: a first shown chapter of 21 gives chapterIndex 20, and a first chapter
            // numbered 0 or 1 gives 0.
            fragment.chapterIndex = firstItemIndex - 1;
            if (fragment.headerProgress.getVisibility() == View.GONE) {
                // At chapterIndex 0 there is nothing earlier, so the header is hidden instead of
                // loading.
                if (fragment.chapterIndex > 0) {
                    fragment.headerMessage.setText("正在加载...");
                    fragment.headerProgress.setVisibility(View.VISIBLE);
                    fragment.loadMore();
                } else {
                    fragment.headerMoreView.setVisibility(View.GONE);
                    if (fragment.listView.getHeaderViewsCount() != 0) {
                        fragment.listView.removeHeaderView(fragment.headerMoreView);
                    }
                }
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
