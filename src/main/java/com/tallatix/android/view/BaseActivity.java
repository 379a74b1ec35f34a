package com.tallatix.android.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.browser.UrlSchemeHandler;

/**
 * Base of the app's screens: each one is registered with ApplicationData while it lives, so
 * exitApp can finish them all.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationData.instance.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        ApplicationData.instance.unregisterActivity(this);
        super.onDestroy();
    }

    /**
     * Shows an activity message: the message is a link the app handles (a tadu: link or a page).
     */
    public void showMessage(String message) {
        UrlSchemeHandler.handleUrl(this, message, null);
    }
}
