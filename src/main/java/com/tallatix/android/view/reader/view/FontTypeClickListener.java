/*
 * Opens the font picker screen from the reader's type menu, after saving the task_readsetting flag
 * and reporting the tap to both analytics services.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.reader.FontPluginActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class FontTypeClickListener implements View.OnClickListener {
    final MenuDotClickListener owner;

    FontTypeClickListener(MenuDotClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Unlike the size listeners, this one has no ready guard, so every tap saves the flag and
        // starts a new activity.
        PreferenceUtils.saveBoolean(PreferenceUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_changetype");
        EventTracker.INSTANCE.onEvent("reader_menu_type_changetype", false);
        // The reader activity is both the context of the intent and the activity that starts it;
        // no dialog is closed first.
        Intent intent = new Intent(this.owner.dialogManager.activity, FontPluginActivity.class);
        this.owner.dialogManager.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
