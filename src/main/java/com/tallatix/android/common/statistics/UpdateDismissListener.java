package com.tallatix.android.common.statistics;

import android.content.DialogInterface;

/**
 * The update prompt closed. Nothing is released here: a download started from the prompt (or
 * the update info fetched for it) still needs the manager's activity and update info.
 */
class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final UpdateManager manager;

    UpdateDismissListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
