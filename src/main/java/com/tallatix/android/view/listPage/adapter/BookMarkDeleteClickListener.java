package com.tallatix.android.view.listPage.adapter;

import android.view.View;

/**
 * The delete icon of a bookmark row: hands the row's position to the adapter's listener.
 */
class BookMarkDeleteClickListener implements View.OnClickListener {
	final BookMarkAdapter adapter;
	final int position;

	BookMarkDeleteClickListener(BookMarkAdapter bookMarkAdapter, int position) {
		this.adapter = bookMarkAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemDelete(position);
		}
	}
}
