/*
 * Runnable that, when run, calls runPendingTask on the given BookActivity on whatever thread runs
 * it.
 */
package com.tallatix.android.view.reader;

class ReaderTaskRunnable implements Runnable {
    final BookActivity activity;

    ReaderTaskRunnable(BookActivity bookActivity) {
        activity = bookActivity;
    }

    public void run() {
        activity.runPendingTask();
    }
}
