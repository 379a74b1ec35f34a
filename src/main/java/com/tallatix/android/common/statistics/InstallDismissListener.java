package com.tallatix.android.common.statistics;

import android.content.DialogInterface;

/**
 * The install prompt closed: the downloaded update is done with, so a new update may start.
 */
class InstallDismissListener implements DialogInterface.OnDismissListener {
    final UpdateManager manager;

    InstallDismissListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        UpdateManager.resetUpdating();
    }
}
