/*
 * Dialog whose dismiss also closes screens. It logs task_give_up_dialog_closed while the shared
 * reported flag is true and finishes the host activity. When closeReaders is set, it also finishes
 * any open BookActivity and MyBookActivity. The base dismiss runs last.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;

final class TaskGiveUpDialog extends BaseDialog {
    /**
     * Read at dismiss time, not at construction. A holder that sets it to false first, as
     * GiveUpHelpClickListener does with its flag, stops the closed event.
     */
    final AtomicBoolean reported;

    final Activity activity;
    final boolean closeReaders;

    TaskGiveUpDialog(Context context, int themeResId, AtomicBoolean reported, Activity activity, boolean closeReaders) {
        super(context, themeResId);
        this.reported = reported;
        this.activity = activity;
        this.closeReaders = closeReaders;
    }

    @Override
    public void dismiss() {
        // The event is logged only while the flag is true.
        if (reported.get()) {
            MobclickAgent.onEvent(ApplicationData.instance, "task_give_up_dialog_closed");
            EventTracker.INSTANCE.onEvent("task_give_up_dialog_closed",false);
        }
        // Every call to dismiss finishes the host activity, whatever button led here.
        activity.finish();
        if (closeReaders) {
            // getInstance is called again rather than stored; the null checks skip readers that
            // are not open.
            if (BookActivity.getInstance() != null) {
                BookActivity.getInstance().finish();
            }
            if (MyBookActivity.getInstance() != null) {
                MyBookActivity.getInstance().finish();
            }
        }
        // The base dismiss runs after the activities are asked to finish.
        super.dismiss();
    }
}
