/*
 * Refreshes the font list adapter on the UI thread, skipping it when the adapter is null so a late
 * download update does nothing.
 */
package com.tallatix.android.view.reader.view;

class FontProgressRunnable implements Runnable {
    final FontProgressCallBack callBack;

    FontProgressRunnable(FontProgressCallBack fontProgressCallBack) {
        this.callBack = fontProgressCallBack;
    }

    @Override
    public void run() {
        if (this.callBack.itemClickListener.reader.fontAdapter != null) {
            this.callBack.itemClickListener.reader.fontAdapter.refresh();
        }
    }
}
