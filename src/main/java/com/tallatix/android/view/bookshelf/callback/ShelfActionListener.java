/*
 * Start and stop callback for a shelf action.
 */
package com.tallatix.android.view.bookshelf.callback;

public interface ShelfActionListener {
    void onStart();

    void onStop();
}
