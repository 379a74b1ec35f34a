/*
 * Steps the reader font size down by 2 on each tap, with a floor of 13. It then pushes the
 * settings to the read view, redraws the page and updates the enabled state of the two size
 * buttons. The dialog manager's ready flag acts as a busy guard: a tap that arrives while the flag
 * is true is only traced. The increase listener uses the same flag, so the two buttons share one
 * guard.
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
class FontSizeDecreaseListener implements View.OnClickListener {
    final MenuDotClickListener owner;
    final ImageView increaseButton;
    final ImageView decreaseButton;

    FontSizeDecreaseListener(MenuDotClickListener owner, ImageView increaseButton, ImageView decreaseButton) {
        this.owner = owner;
        this.increaseButton = increaseButton;
        this.decreaseButton = decreaseButton;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The ready flag is set to true for the length of the change and reset at the end of this
        // block.
        if (!this.owner.dialogManager.ready) {
            PreferenceUtils.saveBoolean(PreferenceUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
            this.owner.dialogManager.ready = true;
            // Raises the shared static reload flag; nothing in this listener clears it.
            ReadDialogManager.needReloadBook = true;
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_cutssize");
            EventTracker.INSTANCE.onEvent("reader_menu_type_cutssize", false);
            int size = this.owner.dialogManager.activity.getSettings().getFontSize();
            System.currentTimeMillis();
            // Example: 16 becomes 14, which is above 13, so 14 is applied and both buttons stay
            // enabled. 15 becomes 13, which is not above 13, so the else branch applies 13 and
            // disables the decrease button.
            size -= 2;
            // 13 is the smallest font size
            if (size > 13) {
                this.owner.dialogManager.activity.getSettings().setFontSize(size);
                this.owner.dialogManager.activity.getReadView().applySettings(this.owner.dialogManager.activity.getSettings());
                this.owner.dialogManager.activity.refreshContent(true);
                this.increaseButton.setEnabled(true);
                this.decreaseButton.setEnabled(true);
            } else {
                this.owner.dialogManager.activity.getSettings().setFontSize(13);
                this.owner.dialogManager.activity.getReadView().applySettings(this.owner.dialogManager.activity.getSettings());
                this.owner.dialogManager.activity.refreshContent(true);
                this.increaseButton.setEnabled(true);
                this.decreaseButton.setEnabled(false);
            }
            this.owner.dialogManager.ready = false;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
