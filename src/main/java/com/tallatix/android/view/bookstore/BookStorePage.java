package com.tallatix.android.view.bookstore;

import android.support.v4.app.Fragment;

/**
 * A page of the bookstore pager. The pager tells it when it is about to be shown (preload), shown
 * and hidden.
 */
public abstract class BookStorePage extends Fragment {

    public abstract void preload();

    public abstract void onShow();

    public abstract void onHide();

    public abstract void refresh();

    public abstract void scrollToTop();
}
