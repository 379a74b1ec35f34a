/*
 * Click handler for a loading-screen link. A URL starting with the download prefix goes to the
 * activity's app download. Any other URL is debounced, recorded as two analytics events and stored
 * on the activity with the OPEN_POP action. The activity then opens it. Every path sits between
 * the trace engine's enter and exit calls.
 */
package com.tallatix.android.view;

import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class AdClickListener
    implements android.view.View.OnClickListener
{

    AdClickListener(LoadingActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(url.startsWith("tadu:downloaddApp"))
        {
            activity.downloadApp(activity, url);
        } else
        {
            long l = ToastUtil.currentTimeMillis();
            // Ignore clicks that follow the previous one within 500 ms
            if(l - activity.lastClickTime < 500L)
            {
                NBSEventTraceEngine.onClickEventExit();
                // The early return must close the trace itself, because the exit call at the end
                // of onClick is skipped.
                return;
            }
            activity.lastClickTime = l;
            MobclickAgent.onEvent(ApplicationData.mInstance, "loading_link");
            EventTracker.INSTANCE.trackEvent("loading_link", false);
            // action and uri are written to the activity's fields before openUri reads them back,
            // so the stored values and the opened ones match.
            activity.action = "com.tallatix.android.OPEN_POP";
            activity.uri = Uri.parse(url);
            MobclickAgent.onEvent(ApplicationData.mInstance, "loading_ad_click");
            EventTracker.INSTANCE.trackEvent("loading_ad_click", false);
            activity.openUri(activity.uri, activity.action);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    final LoadingActivity activity;
    final String url;
}
