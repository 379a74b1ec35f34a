/*
 * Handles a click on the download icon of a waiting serial book; outside edit mode it cancels that
 * book's download, as the downloading case does.
 */
package com.tallatix.android.view.bookshelf.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.statistics.BookDownloadManager;
import com.tallatix.android.model.BookInfo;

@NBSInstrumented
class WaitDownloadClickListener implements View.OnClickListener {

	final BookShelfAdapter.ViewHolder holder;
	final BookInfo bookInfo;
	
	WaitDownloadClickListener(BookShelfAdapter.ViewHolder holder, BookInfo bookInfo) {
		this.holder = holder;
		this.bookInfo = bookInfo;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Exceptions are caught so that the trace exit call always follows the enter call.
		try {
			if (!holder.adapter.manager.isEditMode()) {
				BookDownloadManager.getInstance().cancelDownload(bookInfo.getBookId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
