package com.tallatix.android.view.reader;

/**
 * Refreshes the static font adapter after a resumed download reports. Does nothing when no
 * adapter exists.
 */
class FontEntryUpdateRunnable implements Runnable {
    final FontEntryDownloadCallback owner;

    FontEntryUpdateRunnable(FontEntryDownloadCallback fontEntryDownloadCallback) {
        owner = fontEntryDownloadCallback;
    }

    public void run() {
        if (FontPluginActivity.fontAdapter != null) {
            FontPluginActivity.fontAdapter.refresh();
        }
    }
}
