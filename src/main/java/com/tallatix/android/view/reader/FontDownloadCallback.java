/*
 * Callback given to FontDownloadManager for fresh font downloads. It ignores the object it
 * receives, posts a FontUpdateRunnable to the font activity's UI thread, and prints any exception
 * instead of throwing it.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class FontDownloadCallback implements CallBackInterface {
    final FontItemClickListener owner;

    FontDownloadCallback(FontItemClickListener fontItemClickListener) {
        owner = fontItemClickListener;
    }

    public Object callBack(Object obj) {
        try {
            owner.activity.runOnUiThread(new FontUpdateRunnable(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
