/*
 * Key listener that checkUpdate attaches to the progress dialog: a Back key press hands the
 * activity to AppDialogHelper.onDestory.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final UpdateManager manager;
    final Activity activity;

    BackKeyListener(UpdateManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            AppDialogHelper.onDestory(activity);
        // Returning true marks every key event as handled, Back or not, so the dialog's own Back
        // handling never runs.
        return true;
    }
}
