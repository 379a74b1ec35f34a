/*
 * Steps the reader font size up by 2 on each tap, with a ceiling of 32. It then applies the
 * settings to the read view, redraws the page and sets the enabled state of the two size buttons.
 * It shares the dialog manager's ready flag with the decrease listener, so while one change is in
 * progress, taps on either button are only traced.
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
class FontSizeIncreaseListener implements View.OnClickListener {
    final MenuDotClickListener owner;
    final ImageView increaseButton;
    final ImageView decreaseButton;

    FontSizeIncreaseListener(MenuDotClickListener owner, ImageView increaseButton, ImageView decreaseButton) {
        this.owner = owner;
        this.increaseButton = increaseButton;
        this.decreaseButton = decreaseButton;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (!this.owner.dialogManager.ready) {
            // Saves true under the task_readsetting key on every accepted tap.
            PreferenceUtils.saveBoolean(PreferenceUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
            this.owner.dialogManager.ready= true;
            ReadDialogManager.needReloadBook = true;
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_addsize");
            EventTracker.INSTANCE.onEvent("reader_menu_type_addsize", false);
            int size = this.owner.dialogManager.activity.getSettings().getFontSize();
            System.currentTimeMillis();
            // Example: 28 becomes 30, which is below 32, so 30 is applied with both buttons
            // enabled. 30 or 31 becomes 32 or 33, which is not below 32, so 32 is applied and the
            // increase button is disabled.
            size += 2;
            // 32 is the largest font size
            if (size < 32) {
                this.owner.dialogManager.activity.getSettings().setFontSize(size);
                // applySettings receives the whole settings object, and refreshContent(true) then
                // redraws the page with it.
                this.owner.dialogManager.activity.getReadView().applySettings(this.owner.dialogManager.activity.getSettings());
                this.owner.dialogManager.activity.refreshContent(true);
                this.increaseButton.setEnabled(true);
                this.decreaseButton.setEnabled(true);
            } else {
                this.owner.dialogManager.activity.getSettings().setFontSize(32);
                this.owner.dialogManager.activity.getReadView().applySettings(this.owner.dialogManager.activity.getSettings());
                this.owner.dialogManager.activity.refreshContent(true);
                this.increaseButton.setEnabled(false);
                this.decreaseButton.setEnabled(true);
            }

            this.owner.dialogManager.ready = false;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
