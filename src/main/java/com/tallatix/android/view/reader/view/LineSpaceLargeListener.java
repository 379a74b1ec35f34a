/*
 * Sets the reader line space to 3 when its button is tapped. It saves the task_readsetting flag,
 * raises the static reload flag, reports the tap, updates the button selection, then applies the
 * settings to the read view and redraws. It is one of four line-space listeners, which set the
 * values 0 to 3 and follow the same steps.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class LineSpaceLargeListener implements View.OnClickListener {
    final MenuDotClickListener owner;
    final ImageView firstButton;
    final ImageView secondButton;
    final ImageView thirdButton;

    LineSpaceLargeListener(MenuDotClickListener owner, ImageView firstButton, ImageView secondButton, ImageView thirdButton) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        PreferenceUtils.saveBoolean(PreferenceUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
        ReadDialogManager.needReloadBook = true;
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_leadinglittle");
        EventTracker.INSTANCE.onEvent("reader_menu_type_leadinglittle", false);
        // The tapped view is selected and the three stored buttons are cleared, so only one
        // line-space button shows as chosen.
        v.setSelected(true);
        this.firstButton.setSelected(false);
        this.secondButton.setSelected(false);
        this.thirdButton.setSelected(false);
        this.owner.dialogManager.activity.getSettings().setLineSpace(3);
        // The new value must be in the settings before applySettings, which reads the whole
        // settings object; refreshContent(true) then redraws.
        this.owner.dialogManager.activity.getReadView().applySettings(this.owner.dialogManager.activity.getSettings());
        this.owner.dialogManager.activity.refreshContent(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
