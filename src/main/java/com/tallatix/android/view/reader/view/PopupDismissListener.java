/*
 * Reacts to a popup dismiss only when menuOpening is set and currentIndex is 4. In that case it
 * closes every dialog and opens BookSettingActivity.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.widget.PopupWindow;

import com.tallatix.android.view.reader.BookSettingActivity;

/**
 * After a panel closes because "settings" was tapped, goes on to the settings screen.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ReadDialogManager owner;

    PopupDismissListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onDismiss() {
        if (owner.menuOpening && owner.currentIndex == 4) {
            // The flag is cleared before closeAllDialogs. Any further dismiss callback then finds
            // it false and does nothing, so the settings screen cannot be started twice.
            owner.menuOpening = false;
            owner.closeAllDialogs(true);
            owner.activity.startActivity(new Intent(owner.activity, BookSettingActivity.class));
        }
    }
}
