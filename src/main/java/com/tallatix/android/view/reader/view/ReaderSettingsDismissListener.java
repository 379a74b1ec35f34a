/*
 * Runs whenever the reader settings dialog is dismissed: it saves the settings, refreshes them in
 * the activity, and reloads content only when the static needReloadBook flag is set, as a font
 * list tap does.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;

import com.tallatix.android.common.util.PrefUtil;

class ReaderSettingsDismissListener implements DialogInterface.OnDismissListener {
    final ReadDialogManager reader;

    ReaderSettingsDismissListener(ReadDialogManager readDialogManager) {
        this.reader = readDialogManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PrefUtil.saveSetting(this.reader.activity.getSettings());
        this.reader.activity.refreshSetting();
        if (ReadDialogManager.needReloadBook) {
            this.reader.activity.refreshContent(true);
        }
    }
}
