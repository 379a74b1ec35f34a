package com.tallatix.android.view.browser;

import android.os.Bundle;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.mmshuwu.R;

/**
 * The browser opened over another screen (recharge pages, pushed links, pop-up pages). Started
 * with the extras "url" and "tilte". While it is open, a login redirect reloads in it
 * (AppConstants.isPopBrowserMode).
 */
public class PopBrowserActivity extends MainBrowserActivity {
    private static PopBrowserActivity instance;

    public static PopBrowserActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        AppConstants.isPopBrowserMode = true;
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_popup_down_enter, 0);
    }

    @Override
    String getTitleKey() {
        return "tilte";
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
            AppConstants.isPopBrowserMode = false;
        }
        super.onDestroy();
    }
}
