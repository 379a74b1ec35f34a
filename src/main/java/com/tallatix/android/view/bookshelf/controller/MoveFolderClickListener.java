/*
 * Move button of the edit-mode bottom menu: logs an analytics event, dismisses the bottom sheet
 * and opens the folder picker with the controller's current folder list.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class MoveFolderClickListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;
    final Context context;

    MoveFolderClickListener(BookshelfDialogManager bookshelfDialogManager, Context context) {
        this.dialogManager = bookshelfDialogManager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_move");
        EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_move", false);
        this.dialogManager.dismissBottomSheet();
        // The stored context is cast to Activity, so this listener must be built with an Activity;
        // any other context throws ClassCastException on tap.
        this.dialogManager.showFolderPicker((Activity) this.context, this.dialogManager.controller.getFolderList());
        NBSEventTraceEngine.onClickEventExit();
    }
}
