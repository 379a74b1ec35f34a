/*
 * Toggles the boolean reader settings, plus the per-book auto-buy flag in PrefUtil, and redraws
 * each switch's image. Every click sets the activity's settingsChanged flag first. Toggled
 * settings stay in the shared ReadSettings object, and nothing here saves them. Reset is the
 * exception: restoreDefaults saves, auto-buy is switched off for the open book, and the activity
 * is recreated. showAll reads the current state back into all five buttons.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.ImageButton;

import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.mmshuwu.R;

/**
 * The on/off switches of the settings screen (Wi-Fi caching, status bar, volume keys, left-hand
 * flipping, auto-buy for the open book) and the reset button.
 */
class SettingToggleListener implements View.OnClickListener {
    final BookSettingActivity activity;
    final ReadSettings settings;
    /**
     * May be null when no book is open. The auto-buy switch then shows off and ignores taps.
     */
    final String bookId;

    SettingToggleListener(BookSettingActivity bookSettingActivity, ReadSettings readSettings, String openBookId) {
        activity = bookSettingActivity;
        settings = readSettings;
        bookId = openBookId;
    }

    /**
     * The view must be an ImageButton, or the cast throws.
     */
    static void show(View button, boolean on) {
        ((ImageButton) button).setImageResource(on ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off);
    }

    /** Shows every switch as the settings have it. */
    void showAll() {
        show(activity.findViewById(R.id.dialog_setting_layout_btn_wifi), settings.isWifiSaveChapters());
        show(activity.findViewById(R.id.dialog_setting_layout_btn_fullscreen), settings.isStatebar());
        show(activity.findViewById(R.id.dialog_setting_layout_btn_volume), settings.isFilpVolume());
        show(activity.findViewById(R.id.dialog_setting_layout_btn_left_flippage_mode), settings.isLeftFlipPageMode());
        // Shows off without reading PrefUtil when there is no book id.
        show(activity.findViewById(R.id.dialog_setting_layout_btn_autopay), bookId != null && PrefUtil.isAutoBuy(bookId));
    }

    @Override
    public void onClick(View v) {
        // Set before the id is checked, so even a tap that changes nothing, such as auto-buy with
        // no book, marks the settings as changed.
        activity.settingsChanged = true;
        int id = v.getId();
        if (id == R.id.dialog_setting_layout_btn_wifi) {
            settings.setWifiSaveChapters(!settings.isWifiSaveChapters());
        } else if (id == R.id.dialog_setting_layout_btn_fullscreen) {
            settings.setStatebar(!settings.isStatebar());
        } else if (id == R.id.dialog_setting_layout_btn_volume) {
            settings.setFilpVolume(!settings.isFilpVolume());
        } else if (id == R.id.dialog_setting_layout_btn_left_flippage_mode) {
            settings.setLeftFlipPageMode(!settings.isLeftFlipPageMode());
        } else if (id == R.id.dialog_setting_layout_btn_autopay && bookId != null) {
            PrefUtil.setAutoBuy(bookId, !PrefUtil.isAutoBuy(bookId));
        } else if (id == R.id.dialog_setting_layout_btn_reset) {
            settings.restoreDefaults();
            if (bookId != null) {
                PrefUtil.setAutoBuy(bookId, false);
            }
            // Recreating rebuilds every view from the restored settings. That is why the method
            // returns without calling showAll.
            activity.recreate();
            return;
        }
        showAll();
    }
}
