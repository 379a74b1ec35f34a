/*
 * Shows the String carried in a message's obj as a toast on the looper given at construction;
 * messages without an obj are skipped, and the what code is not read.
 */
package com.tallatix.android.common.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tallatix.android.common.util.ToastUtil;

class DownloadHandler extends Handler {
	final BookDownloadManager downloader;

	DownloadHandler(BookDownloadManager bookDownloader, Looper looper) {
		super(looper);
		this.downloader = bookDownloader;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (msg.obj != null)
				ToastUtil.showToast((String) msg.obj, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
