/*
 * Passed by the fragment's openUrl to UrlSchemeHandler, and reloads the bookstore page when the
 * handler reports back.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

class BrowserCallback implements CallBackInterface {
    final BookStoreBrowserFragment owner;

    BrowserCallback(BookStoreBrowserFragment bookStoreBrowserFragment) {
        owner = bookStoreBrowserFragment;
    }

    @Override
    public Object callBack(Object obj) {
        // null triggers refresh with its network check; a value ending in "close_popBrower" does
        // nothing; any other value reloads with the progress bar.
        if (obj != null) {
            if (!String.valueOf(obj).endsWith("close_popBrower")) {
                owner.loadBookstorePage(true);
            }
        } else {
            owner.refresh();
        }
        return null;
    }
}
