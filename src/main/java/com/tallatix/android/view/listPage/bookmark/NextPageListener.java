/*
 * Handles a tap on the list footer by requesting the next page of chapters. It applies the same
 * checks as the bottom-edge branch of DirectoryFragment.onScrollStateChanged.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NextPageListener implements View.OnClickListener {

    final DirectoryFragment fragment;

    NextPageListener(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            fragment.footerMoreView.setVisibility(View.VISIBLE);
            fragment.headerMoreView.setVisibility(View.GONE);
            // Nothing is requested once DirectoryCallback has set reachedEnd, or when the footer
            // has been removed.
            if (fragment.listView.getFooterViewsCount() != 0 && !fragment.reachedEnd) {
                fragment.loadingNext = true;
                fragment.slideDirection = "up";
                // A visible footer progress bar means a request is already pending, so a second
                // tap is ignored. DirectoryCallback hides the bar when the result arrives.
                if (fragment.footerProgress.getVisibility() == View.GONE) {
                    fragment.footerMessage.setVisibility(View.VISIBLE);
                    fragment.footerMessage.setText("正在加载...");
                    fragment.footerProgress.setVisibility(View.VISIBLE);
                    fragment.loadMore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
