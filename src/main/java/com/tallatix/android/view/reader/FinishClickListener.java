/*
 * Click listener that finishes whichever activity it was given; several screens here attach one to
 * their close and back buttons.
 */
package com.tallatix.android.view.reader;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it belongs to.
 */
class FinishClickListener implements View.OnClickListener {
    final Activity activity;

    FinishClickListener(Activity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
