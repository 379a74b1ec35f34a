/*
 * Handles a click on the download icon of a downloading serial book by cancelling its download,
 * except while the shelf is in edit mode.
 */
package com.tallatix.android.view.bookshelf.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.statistics.BookDownloadManager;
import com.tallatix.android.model.BookInfo;

@NBSInstrumented
class PauseDownloadClickListener implements View.OnClickListener {

	final BookShelfAdapter.ViewHolder holder;
	final BookInfo bookInfo;
	
	PauseDownloadClickListener(BookShelfAdapter.ViewHolder holder, BookInfo bookInfo) {
		this.holder = holder;
		this.bookInfo = bookInfo;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Exceptions are printed and swallowed so that the trace exit call below always pairs with
		// the enter call.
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
