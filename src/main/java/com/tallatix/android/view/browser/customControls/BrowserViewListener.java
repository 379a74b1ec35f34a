package com.tallatix.android.view.browser.customControls;

/**
 * Events of a TDWebView. Implementers override the ones they use; a pull-to-refresh
 * (onRefresh) reloads by default.
 */
public interface BrowserViewListener {

    default void onClose() {
    }

    default void onReload() {
    }

    default void onRefresh() {
        onReload();
    }

    default void onRefreshEnd() {
    }
}
