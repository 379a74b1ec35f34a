package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

/**
 * Back on the update prompt: a forced update leaves the app and the dialog keeps every
 * key; otherwise Back closes the dialog as usual.
 */
class UpdateKeyListener implements DialogInterface.OnKeyListener {
    final UpdateManager manager;
    final boolean forceUpdate;
    final Activity activity;

    UpdateKeyListener(UpdateManager manager, boolean forceUpdate, Activity activity) {
        this.manager = manager;
        this.forceUpdate = forceUpdate;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (!forceUpdate) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            AppDialogHelper.onDestory(activity);
        }
        return true;
    }
}
