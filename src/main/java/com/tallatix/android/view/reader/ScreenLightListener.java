/*
 * Maps the screen-dimming radio group in BookSettingActivity to a delay passed to
 * setDimScreenDelay: 2, 5 or 10 for the matching buttons and 0 for the always-on button. Each
 * branch logs two analytics events, sets the delay, then calls updateScreenLightButtons with the
 * chosen button first and the other three after it.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

class ScreenLightListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity activity;

    ScreenLightListener(BookSettingActivity bookSettingActivity) {
        activity = bookSettingActivity;
    }

    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Flagged before the id is matched, so an unmatched id still marks settings as changed
        // while leaving the delay as it was.
        activity.settingsChanged = true;
        if (i == R.id.screenlight_keepScreenOn_2) {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting_dimscreen_2min");
            EventTracker.INSTANCE.onEvent("reader_menu_setting_dimscreen_2min", false);
            activity.setDimScreenDelay(2);
            // The order of the last three arguments differs between branches; only the first
            // argument, the newly chosen button, follows a fixed rule.
            activity.updateScreenLightButtons(activity.dim2Button, activity.alwaysOnButton, activity.dim5Button, activity.dim10Button);
        } else if (i == R.id.screenlight_keepScreenOn_5) {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting_dimscreen_5min");
            EventTracker.INSTANCE.onEvent("reader_menu_setting_dimscreen_5min", false);
            activity.setDimScreenDelay(5);
            activity.updateScreenLightButtons(activity.dim5Button, activity.dim2Button, activity.alwaysOnButton, activity.dim10Button);
        } else if (i == R.id.screenlight_keepScreenOn_10) {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting_dimscreen_10min");
            EventTracker.INSTANCE.onEvent("reader_menu_setting_dimscreen_10min", false);
            activity.setDimScreenDelay(10);
            activity.updateScreenLightButtons(activity.dim10Button, activity.dim5Button, activity.dim2Button, activity.alwaysOnButton);
        } else if (i == R.id.screenlight_keepScreenOn_on) {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting_dimscreen_alwayslight");
            EventTracker.INSTANCE.onEvent("reader_menu_setting_dimscreen_alwayslight", false);
            // Always-on is passed as a delay of 0, unlike the minute counts used by the other
            // three choices.
            activity.setDimScreenDelay(0);
            activity.updateScreenLightButtons(activity.alwaysOnButton, activity.dim10Button, activity.dim5Button, activity.dim2Button);
        }
    }
}
