/*
 * A ListView that is its own scroll listener and runs the loadMore callback once each time the end
 * of the list comes into view. The loading flag blocks further calls until the owner calls
 * onLoadComplete.
 */
package com.tallatix.android.view.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for its next page when scrolled to the end; onLoadComplete allows the next
 * request.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * True from a triggered load until onLoadComplete; if the owner never resets it, no further
     * page is requested.
     */
    private boolean loading;
    private Runnable loadMore;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    void setLoadMore(Runnable loadMore) {
        this.loadMore = loadMore;
    }

    void onLoadComplete() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 20 rows, the first visible row at 15 and 5 rows visible, 15 + 5 >= 20
        // starts a load. An empty list, with 0 rows, never starts one.
        if (!loading && loadMore != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            loadMore.run();
        }
    }
}
