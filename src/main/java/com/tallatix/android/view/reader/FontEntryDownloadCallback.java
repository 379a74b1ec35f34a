/*
 * Callback given to FontDownloadManager when a partial font download is resumed. It ignores its
 * argument, posts a FontEntryUpdateRunnable onto the font activity's UI thread, and prints rather
 * than rethrows any exception.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class FontEntryDownloadCallback implements CallBackInterface {
    final FontItemClickListener owner;

    FontEntryDownloadCallback(FontItemClickListener fontItemClickListener) {
        owner = fontItemClickListener;
    }

    public Object callBack(Object obj) {
        try {
            owner.activity.runOnUiThread(new FontEntryUpdateRunnable(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
