/*
 * Delete button of the long-press dialog: it closes the dialog, removes the one bookmark at the
 * captured list position from the store, reloads the fragment and notifies the screen that opened
 * it. The key used to delete follows the fragment's mode, as in BookmarkFragment.loadBookmarks.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookFileCleaner;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class DeleteBookmarkListener implements View.OnClickListener {

	final BookmarkFragment fragment;

	final CustomDialog dialog;

	/**
	 * Index into fragment.bookmarks captured at the long press. It is read before loadBookmarks
	 * replaces that list.
	 */
	final int position;

	DeleteBookmarkListener(final BookmarkFragment fragment, final CustomDialog dialog, final int position) {

		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_catalog_bookmark_holddown_delete");
		EventTracker.INSTANCE.trackEvent("reader_menu_catalog_bookmark_holddown_delete", false);

		dialog.cancel();
		BookFileCleaner bookFileCleaner = new BookFileCleaner();
		if (fragment.fromMyBookActivity) {
			// 删除书签
			BookMarkInfo bookMarkInfo = fragment.bookmarks.get(position);
			// Path mode deletes by the path and offset stored on the bookmark itself, not by the
			// fragment's bookPath.
			String bookPath = bookMarkInfo.getBookPath();
			int offset = bookMarkInfo.getOffset();
			bookFileCleaner.deleteBookmark(bookPath, offset);
			fragment.loadBookmarks();
			fragment.myBookActivity.refreshBookmarks(false);
		} else {
			// Other modes delete by the bookmark's row id.
			bookFileCleaner.deleteBookmarkById(fragment.bookmarks.get(position).get_id());
			fragment.loadBookmarks();
			if (fragment.fromBookActivity) {
				BookActivity.getInstance().updateBookmarkMenu(true);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
