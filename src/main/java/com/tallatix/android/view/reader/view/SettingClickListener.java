/*
 * Handles the reader menu's settings entry along two paths, chosen by whether the manager's
 * animated popup is showing. With no popup showing, it sets currentIndex to 4, closes all dialogs
 * and opens BookSettingActivity. With the popup showing, it marks menuOpening, sets the same index
 * and only dismisses the popup.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.reader.BookSettingActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class SettingClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    SettingClickListener(ReadDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_setting");
        EventTracker.INSTANCE.onEvent("reader_menu_setting", false);
        Intent intent;
        if (this.owner.animatedPopup == null || !this.owner.animatedPopup.isShowing()) {
            this.owner.currentIndex = 4;
            this.owner.closeAllDialogs(true);
            intent = new Intent(this.owner.activity, BookSettingActivity.class);
            this.owner.activity.startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
            // Returning here keeps the popup branch from also running; onClickEventExit is called
            // before each exit so the trace stays paired.
            return;
        }
        this.owner.menuOpening = true;
        this.owner.currentIndex = 4;
        this.owner.animatedPopup.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
