/*
 * Reacts to the chapter pre-caching radio group in BookSettingActivity. Each of the three buttons
 * maps to a cache count of 0, 5 or 10, which is written to the reader's settings after two
 * analytics events are logged. The listener flags the activity's settingsChanged, restyles
 * cache5Button, then hands the three buttons to updateCacheButtons with the chosen one first.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

class CacheChapterListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity activity;

    CacheChapterListener(BookSettingActivity bookSettingActivity) {
        activity = bookSettingActivity;
    }

    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Set before the id is matched, so an id that matches none of the three buttons still
        // marks the settings as changed.
        activity.settingsChanged = true;
        if (i == activity.cache0Button.getId()) {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting_prestorechapter_0");
            EventTracker.INSTANCE.onEvent("reader_menu_setting_prestorechapter_0", false);
            // Only cache5Button gets a per-choice background here, with separate drawables for
            // when 0, 5 or 10 is chosen. The _night variant is used when theme equals 6.
            if (activity.theme == 6) {
                activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_0_night);
            } else {
                activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_0);
            }
            activity.bookActivity.getSettings().setCachingChapterNum(0);
            // The chosen button goes first and the other two follow it; the other two branches
            // repeat the same pattern with their own button first.
            activity.updateCacheButtons(activity.cache0Button, activity.cache5Button, activity.cache10Button);
        } else if (i == activity.cache5Button.getId()) {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting_prestorechapter_5");
            EventTracker.INSTANCE.onEvent("reader_menu_setting_prestorechapter_5", false);
            if (activity.theme == 6) {
                activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_checked_night);
            } else {
                activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_checked);
            }
            activity.bookActivity.getSettings().setCachingChapterNum(5);
            activity.updateCacheButtons(activity.cache5Button, activity.cache0Button, activity.cache10Button);
        } else if (i == activity.cache10Button.getId()) {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting_prestorechapter_10");
            EventTracker.INSTANCE.onEvent("reader_menu_setting_prestorechapter_10", false);
            if (activity.theme == 6) {
                activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_10_night);
            } else {
                activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_10);
            }
            activity.bookActivity.getSettings().setCachingChapterNum(10);
            activity.updateCacheButtons(activity.cache10Button, activity.cache0Button, activity.cache5Button);
        }
    }
}
