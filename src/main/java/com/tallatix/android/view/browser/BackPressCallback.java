/*
 * Asks the page whether Back should be blocked; unless the answer is Boolean true, it clears the
 * verify-page flag and runs the activity's Back handling.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class BackPressCallback implements CallBackInterface {

    final MainBrowserActivity activity;

    BackPressCallback(MainBrowserActivity activity) {
        this.activity = activity;
    }

    public Object callBack(Object result) {
        if (result == null || !(Boolean) result) {
            // The flag must be cleared first, or the activity's Back handling may ask the page
            // again instead of leaving.
            activity.isVerifyPage = false;
            activity.onBackPressed();
        }
        return null;
    }
}
