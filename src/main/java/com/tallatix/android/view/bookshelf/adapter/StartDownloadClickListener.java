/*
 * Handles a click on a paused serial book's download icon by adding its download again, outside
 * edit mode, with the book's stored percent and size and the adapter's callback.
 */
package com.tallatix.android.view.bookshelf.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.statistics.BookDownloadManager;
import com.tallatix.android.model.BookInfo;

@NBSInstrumented
class StartDownloadClickListener implements View.OnClickListener {

	final BookShelfAdapter.ViewHolder holder;
	final BookInfo bookInfo;
	
	StartDownloadClickListener(BookShelfAdapter.ViewHolder holder, BookInfo bookInfo) {
		this.holder = holder;
		this.bookInfo = bookInfo;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Exceptions are printed and swallowed so that the trace exit call always runs after the
		// enter call.
		try {
			if (!holder.adapter.manager.isEditMode()) {
				BookDownloadManager.getInstance().addDownload(bookInfo.getBookName(), bookInfo.getBookDownloadUrl(), bookInfo.getBookId(), Long.valueOf(bookInfo.getBookDownloadSize()), bookInfo.getBookDownloadPercent(), holder.adapter.callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
