/*
 * Refreshes the static PluginActivity.speakerAdapter when run, and does nothing when that adapter
 * is null.
 */
package com.tallatix.android.view.reader;

class SpeakerRefreshRunnable implements Runnable {
    final SpeakerDownloadCallback owner;

    SpeakerRefreshRunnable(SpeakerDownloadCallback speakerDownloadCallback) {
        owner = speakerDownloadCallback;
    }

    public void run() {
        if (PluginActivity.speakerAdapter != null) {
            PluginActivity.speakerAdapter.refresh();
        }
    }
}
