package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

/**
 * Called by the download manager, possibly off the UI thread: refreshes the speaker list on the
 * UI thread.
 */
class SpeakerDownloadCallback implements CallBackInterface {
    final PluginActivity activity;

    SpeakerDownloadCallback(PluginActivity pluginActivity) {
        activity = pluginActivity;
    }

    public Object callBack(Object obj) {
        try {
            activity.runOnUiThread(new SpeakerRefreshRunnable(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
