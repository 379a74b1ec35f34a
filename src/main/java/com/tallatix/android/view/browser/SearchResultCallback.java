/*
 * Handles one page of search results for the activity. It hides the loading view, fills or extends
 * the result list, and updates the load-more footer and the empty view. Page 1 replaces the
 * results and switches to the result list, while later pages append to them.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.SearchResult;

class SearchResultCallback implements CallBackInterface {
    final SearchBookActiviy activity;
    final int pageNumber;

    SearchResultCallback(SearchBookActiviy searchBookActiviy, int pageNumber) {
        this.activity = searchBookActiviy;
        this.pageNumber = pageNumber;
    }

    @Override
    public Object callBack(Object object) {
        this.activity.loadingView.setVisibility(View.GONE);
        // Stays false for a null response, one of the wrong type, or one whose code is not 100; on
        // page 1 that shows the empty view.
        boolean hasResult = false;
        if (object != null && object instanceof SearchResult) {
            SearchResult bookResult = (SearchResult) object;

            switch (bookResult.getCode()) {
                case 100:
                    hasResult = true;

                    if (this.pageNumber == 1) {
                        this.activity.searchResults.reset(bookResult.getData());
                        this.activity.showResultList();
                    } else {
                        this.activity.searchResults.addAll(bookResult.getData());
                    }

                    this.activity.resultHistory.setKeyword(this.activity.selectedTag.getName());
                    this.activity.resultList.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // These steps run for every response, so a failed later page still ends the list's loading
        // state and refreshes the footer.
        this.activity.resultList.onLoadComplete();
        this.activity.loadMoreView.setState(this.activity.resultHistory.isEmpty(), this.activity.searchResults.isHasNextPage());

        // A failed page after the first keeps the results already listed and shows no empty view.
        if (!hasResult && this.pageNumber == 1) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
        }

        return null;
    }
}
