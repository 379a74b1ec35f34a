/*
 * Back button on the comment-writing screen. It records the return event in both analytics
 * trackers, hides the soft keyboard for the activity and then closes it.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class CommentBackClickListener
    implements android.view.View.OnClickListener
{

    CommentBackClickListener(CommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MobclickAgent.onEvent(ApplicationData.mInstance, "reader_menu_bookreview_writereview_return");
        EventTracker.INSTANCE.trackEvent("reader_menu_bookreview_writereview_return", false);
        // The keyboard is hidden before finish(), while the activity and its window are still in
        // place.
        ToastUtil.hideSoftInput(activity);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

    final CommentActivity activity;
}
