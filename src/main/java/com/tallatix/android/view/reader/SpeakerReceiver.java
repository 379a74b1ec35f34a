/*
 * On any broadcast it receives, refreshes the plugin activity's networkState and calls
 * refreshSpeaker with the first entry of speakers, so that list must hold at least one item.
 */
package com.tallatix.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.SpeakerInfo;

class SpeakerReceiver extends BroadcastReceiver {
    final PluginActivity activity;

    SpeakerReceiver(PluginActivity pluginActivity) {
        super();
        activity = pluginActivity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.networkState = ToastUtil.getNetworkState();
        activity.refreshSpeaker((SpeakerInfo) activity.speakers.get(0));
    }
}
