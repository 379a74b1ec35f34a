/*
 * Item-click handler for the speaker list in PluginActivity. The tapped position indexes
 * activity.speakers directly, so that list must stay in the same order as the adapter's rows, and
 * the picked SpeakerInfo is passed to switchSpeaker.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.SpeakerInfo;

@NBSInstrumented
class SpeakerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PluginActivity activity;

    SpeakerItemClickListener(PluginActivity pluginActivity) {
        activity = pluginActivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        SpeakerInfo speakerInfo = (SpeakerInfo) activity.speakers.get(i);
        activity.switchSpeaker(speakerInfo);
        NBSEventTraceEngine.onItemClickExit();
    }
}
