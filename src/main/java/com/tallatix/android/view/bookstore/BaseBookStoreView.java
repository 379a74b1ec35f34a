package com.tallatix.android.view.bookstore;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A tab page of the main screen (bookshelf, bookstore). The main screen calls viewShow/viewHide
 * when the tab is selected or left, and onOpened/onClosed when a pull-down header opens or closes.
 */
public abstract class BaseBookStoreView {
    protected Handler handler = new Handler(Looper.getMainLooper());

    public void viewShow() {
        onShow();
    }

    public void viewHide() {
        onHide();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onOpened() {
    }

    public void onClosed() {
    }

    public abstract String getTitle();

    public abstract View getRootView();
}
