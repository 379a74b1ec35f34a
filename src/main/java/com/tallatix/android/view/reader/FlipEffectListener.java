/*
 * Maps the page-flip radio group in BookSettingActivity to a flip model number: 0 for simulation,
 * 1 for smooth and 2 for vertical. It writes that number to altReader's settings when useAltReader
 * is set, otherwise to bookActivity's.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.RadioGroup;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

class FlipEffectListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity activity;

    FlipEffectListener(BookSettingActivity bookSettingActivity) {
        activity = bookSettingActivity;
    }

    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Starts at 1, so an id that matches no case falls through default and still writes the
        // smooth model.
        int flipModel = 1;
        activity.settingsChanged = true;
        switch (i) {
            default:
                break;

            case R.id.dialog_setting_layout_flipeffect_simulation:
                MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting_flipeffect_simulation");
                EventTracker.INSTANCE.onEvent("reader_menu_setting_flipeffect_simulation", false);
                flipModel = 0;
                break;

            case R.id.dialog_setting_layout_flipeffect_smooth:
                MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting_flipeffect_smooth");
                EventTracker.INSTANCE.onEvent("reader_menu_setting_flipeffect_smooth", false);
                flipModel = 1;
                break;

            case R.id.dialog_setting_layout_flipeffect_vertical:
                // On the first vertical pick the guide.setting.upanddown flag is stored and
                // verticalGuideView is hidden; later picks skip this because the flag is already
                // true.
                if (!PrefUtil.getBoolean("guide.setting.upanddown", false)) {
                    PrefUtil.putBoolean("guide.setting.upanddown", true);
                    activity.verticalGuideView.setVisibility(View.GONE);
                }
                flipModel = 2;
                break;
        }

        // The target reader is read from useAltReader at each change, not fixed when the listener
        // is built.
        if (activity.useAltReader) {
            activity.altReader.getReadSettings().setFlipPageModel(flipModel);
        } else {
            activity.bookActivity.getSettings().setFlipPageModel(flipModel);
        }
    }
}
