/*
 * Sets the reader line space to 0 when its button is tapped. It follows the other line-space
 * listeners step for step but sends no analytics events. It saves the task_readsetting flag,
 * raises the static reload flag, highlights only the tapped button, then applies the settings and
 * redraws.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PreferenceUtils;

@NBSInstrumented
class LineSpaceZeroListener implements View.OnClickListener {
    final MenuDotClickListener owner;
    final ImageView firstButton;
    final ImageView secondButton;
    final ImageView thirdButton;

    LineSpaceZeroListener(MenuDotClickListener owner, ImageView firstButton, ImageView secondButton, ImageView thirdButton) {
        this.owner = owner;
        this.firstButton= firstButton;
        this.secondButton= secondButton;
        this.thirdButton= thirdButton;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        PreferenceUtils.saveBoolean(PreferenceUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
        ReadDialogManager.needReloadBook = true;
        // The tapped view is selected and the three stored buttons are cleared.
        v.setSelected(true);
        this.firstButton.setSelected(false);
        this.secondButton.setSelected(false);
        this.thirdButton.setSelected(false);
        this.owner.dialogManager.activity.getSettings().setLineSpace(0);
        // applySettings sees 0 only because the value was set on the line before;
        // refreshContent(true) then shows it.
        this.owner.dialogManager.activity.getReadView().applySettings(this.owner.dialogManager.activity.getSettings());
        this.owner.dialogManager.activity.refreshContent(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
