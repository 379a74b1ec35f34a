/*
 * Progress callback handed to FontDownloadManager when a partial font download starts; each call
 * posts a FontProgressRunnable to the UI thread, prints any exception thrown while posting, and
 * returns null.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.model.CallBackInterface;

class FontProgressCallBack implements CallBackInterface {
    final FontItemClickListener itemClickListener;

    FontProgressCallBack(FontItemClickListener fontItemClickListener) {
        this.itemClickListener = fontItemClickListener;
    }

    @Override
    public Object callBack(Object result) {
        try {
            this.itemClickListener.reader.activity.runOnUiThread(new FontProgressRunnable(this));
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
