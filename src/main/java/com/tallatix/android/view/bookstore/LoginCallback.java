/*
 * Keeps the link openUrl could not open for a logged-out user and opens it in the main activity
 * once login succeeds.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.net.LoadCallback;

class LoginCallback implements LoadCallback {
    final BookStoreBrowserFragment owner;
    final String url;

    LoginCallback(BookStoreBrowserFragment bookStoreBrowserFragment, String str) {
        owner = bookStoreBrowserFragment;
        url = str;
    }

    @Override
    public void onSuccess(Object object) {
        owner.mainActivity.openUrl(this.url);
    }
}
