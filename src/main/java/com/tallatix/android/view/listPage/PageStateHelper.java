package com.tallatix.android.view.listPage;

import android.view.View;

/**
 * Loading state of a list page: 0 loading (the loading view shows), -1 done.
 */
class PageStateHelper {
    private final View loadingView;

    PageStateHelper(View loadingView) {
        this.loadingView = loadingView;
    }

    void setState(int state) {
        loadingView.setVisibility(state == -1 ? View.GONE : View.VISIBLE);
    }
}
