/*
 * Dialog for the reader menu with a transparent window background. Closing it reports a menu-off
 * event and, if the activity still reports its read menu as showing, redraws the page with
 * refreshContent(false).
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.umeng.analytics.MobclickAgent;

class ReaderMenuDialog extends Dialog {
    final ReadDialogManager owner;

    ReaderMenuDialog(ReadDialogManager owner, Context context, int themeResId) {
        super(context, themeResId);
        this.owner = owner;
        // The page stays visible between the top and bottom bars.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, so the analytics call and the redraw follow the window's
        // removal.
        super.dismiss();
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menuoff");
        EventTracker.INSTANCE.onEvent("reader_menuoff", false);
        if (this.owner.activity.isReadMenuShowing()) {
            this.owner.activity.refreshContent(false);
        }
    }
}
