/*
 * Adapter delete callback, created in BookmarkFragment.showBookmarks and holding a reference back
 * to the fragment.
 */
package com.tallatix.android.view.listPage.bookmark;

import com.tallatix.android.view.listPage.adapter.BookMarkAdapter;

class BookmarkItemCallback implements BookMarkAdapter.OnBookMarkDeleteListener {
	final BookmarkFragment fragment;

	BookmarkItemCallback(final BookmarkFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onItemDelete(int remainStyle) {
	}
}
