package com.tallatix.android.view.browser;

import com.tallatix.android.model.json.result.BookResult;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The search results loaded so far, page by page. A page shorter than PAGE_SIZE is the last.
 */
class SearchResultList extends ArrayList<BookResult.SearchBookInfo> {
    static final int PAGE_SIZE = 20;
    private boolean hasNextPage;

    void reset(Collection<? extends BookResult.SearchBookInfo> page) {
        clear();
        addAll(page);
    }

    @Override
    public boolean addAll(Collection<? extends BookResult.SearchBookInfo> page) {
        if (page == null) {
            hasNextPage = false;
            return false;
        }
        hasNextPage = page.size() >= PAGE_SIZE;
        return super.addAll(page);
    }

    boolean isHasNextPage() {
        return hasNextPage;
    }
}
