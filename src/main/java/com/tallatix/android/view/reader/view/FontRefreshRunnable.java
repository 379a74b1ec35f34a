/*
 * UI thread step of FontDownloadCallBack: refreshes the reader's font adapter when one is set and
 * does nothing when it is null.
 */
package com.tallatix.android.view.reader.view;

class FontRefreshRunnable implements Runnable {
    final FontDownloadCallBack callBack;

    FontRefreshRunnable(FontDownloadCallBack fontDownloadCallBack) {
        this.callBack = fontDownloadCallBack;
    }

    @Override
    public void run() {
        if (this.callBack.itemClickListener.reader.fontAdapter != null) {
            this.callBack.itemClickListener.reader.fontAdapter.refresh();
        }
    }
}
