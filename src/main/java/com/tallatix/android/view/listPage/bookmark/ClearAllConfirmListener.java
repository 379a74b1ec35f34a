/*
 * Confirm button of the clear-all dialog: it closes the dialog, deletes all stored bookmarks for
 * the fragment's book, notifies the screen that opened it, reloads the fragment and shows a
 * success toast. The fragment is reached through the parent ClearAllBookmarksListener.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.db.BookFileCleaner;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;

@NBSInstrumented
class ClearAllConfirmListener implements View.OnClickListener {

	final ClearAllBookmarksListener parent;

	final CustomDialog dialog;

	ClearAllConfirmListener(final ClearAllBookmarksListener parent, final CustomDialog dialog) {

		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		// 清空书签
		BookFileCleaner bookFileCleaner = new BookFileCleaner();
		// Path mode clears by file path and refreshes MyBookActivity. Otherwise the book id is
		// used, and the reader's bookmark menu is updated only when the fragment was opened from
		// BookActivity.
		if (parent.fragment.fromMyBookActivity) {
			bookFileCleaner.deleteAllBookmarksByPath(parent.fragment.bookPath);
			parent.fragment.myBookActivity.refreshBookmarks(false);
		} else {
			bookFileCleaner.deleteAllBookmarksById(parent.fragment.bookId);
			if (parent.fragment.fromBookActivity) {
				BookActivity.getInstance().updateBookmarkMenu(true);
			}
		}
		// The reload runs after the delete, so the store returns no rows and showBookmarks
		// switches to the empty view.
		parent.fragment.loadBookmarks();
		ToastUtil.showToast(parent.fragment.getActivity().getString(R.string.bookmark_delete_success), false);
		NBSEventTraceEngine.onClickEventExit();
	}
}
