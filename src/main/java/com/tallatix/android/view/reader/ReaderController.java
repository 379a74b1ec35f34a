package com.tallatix.android.view.reader;

import com.tallatix.android.model.BookInfo;

/**
 * Drives the reader from handler messages, network changes and menu state.
 */
public class ReaderController {
    /** Message: redraw the page (clock, battery). */
    static final int MSG_REFRESH = 1;
    /** Message: reload the current chapter. */
    static final int MSG_RELOAD = 2;

    final BookActivity activity;

    ReaderController(BookActivity bookActivity) {
        activity = bookActivity;
    }

    public BookInfo getCurrentBook() {
        return activity.bookData.getBook();
    }

    public void setMenuVisible(boolean visible) {
        if (visible) {
            activity.dialogManager.showMenu(false);
        } else {
            activity.dialogManager.closeAllDialogs(false);
        }
    }

    public void onMessage(int what) {
        if (what == MSG_REFRESH) {
            activity.refreshPage(false);
        } else if (what == MSG_RELOAD) {
            activity.reloadChapter();
        }
    }

    /** A chapter that could not be fetched is fetched again once the network is back. */
    public void onNetworkChanged() {
        if (activity.pageView.getText().length() == 0 && activity.bookData.getChapter() != null) {
            activity.handler.sendEmptyMessage(MSG_RELOAD);
        }
    }
}
