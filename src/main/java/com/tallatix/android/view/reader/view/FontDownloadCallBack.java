/*
 * Callback for a font download restarted from the font list; each call posts a FontRefreshRunnable
 * to the UI thread, prints any exception thrown while posting, and returns null.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.model.CallBackInterface;

class FontDownloadCallBack implements CallBackInterface {
    final FontItemClickListener itemClickListener;

    FontDownloadCallBack(FontItemClickListener fontItemClickListener) {
        this.itemClickListener = fontItemClickListener;
    }

    @Override
    public Object callBack(Object result) {
        try {
            this.itemClickListener.reader.activity.runOnUiThread(new FontRefreshRunnable(this));
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
