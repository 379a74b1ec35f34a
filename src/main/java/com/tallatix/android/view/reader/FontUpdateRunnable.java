/*
 * Runs on the UI thread after a font download callback and refreshes the static
 * FontPluginActivity.fontAdapter, skipping the refresh when that adapter is null.
 */
package com.tallatix.android.view.reader;

class FontUpdateRunnable implements Runnable {
    final FontDownloadCallback owner;

    FontUpdateRunnable(FontDownloadCallback fontDownloadCallback) {
        owner = fontDownloadCallback;
    }

    public void run() {
        if (FontPluginActivity.fontAdapter != null) {
            FontPluginActivity.fontAdapter.refresh();
        }
    }
}
