package com.tallatix.android.view.bookshelf;

import android.view.View;

import com.tallatix.android.common.statistics.BookDownloadManager;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.view.bookshelf.adapter.BookShelfAdapter;
import com.tallatix.android.view.bookshelf.drag.DragGridView;
import com.tallatix.mmshuwu.R;

/**
 * Posted to the main thread by loadOperation. It switches between the grid and the empty layout
 * according to whether there are items.
 */
class LoadDataRunnable implements Runnable {
	final BookShelfManager manager;

	LoadDataRunnable(BookShelfManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.dataManager.hasItems()) {
			manager.bgLayout.show();
			manager.noDataLayout.setVisibility(View.INVISIBLE);
			// The grid is configured once. An emptied shelf nulls it, so a later load configures
			// it again.
			if (null == manager.gridView) {
				manager.gridView = (DragGridView) manager.rootView.findViewById(R.id.bookshelf_activity_main_layout_gridView);
				manager.gridView.setVisibility(View.VISIBLE);
				manager.gridView.setDragEnabled(true);
				// A book dropped on a book or a folder merges into it on the shelf (not inside a folder).
				manager.gridView.setSwapEnabled(true);
				manager.gridView.setOnItemLongClickListener(manager.gridView);
				manager.gridView.setOnItemClickListener(manager.dataManager);
				manager.gridView.setDragController(manager.dataManager);
				manager.gridView.setInterceptLayout(manager.interceptLayout);
			}
			// The adapter is created once over the items list. Later loads only notify it. The grid
			// takes a footer later only if it had one when the adapter was set, so the footer goes
			// in first, also in edit mode (where it is taken out below).
			if (null == manager.adapter) {
				manager.adapter = new BookShelfAdapter<BookShelfItemInfo>();
				manager.adapter.bindData(manager.activity, manager.dataManager.getItems(), manager.dataManager);
				manager.adapter.setCallBack(manager.callBack);
				if (manager.gridView.getFooterViewCount() <= 0) {
					manager.gridView.addFooterView(manager.footerView);
				}
				manager.gridView.setAdapter(manager.adapter);
			}
			// The footer is shown only outside edit mode, and the count checks stop it from being
			// added or removed twice.
			if (!manager.dataManager.isEditMode()) {
				if (manager.gridView.getFooterViewCount() <= 0) {
					manager.gridView.addFooterView(manager.footerView);
				}
			} else if (manager.gridView.getFooterViewCount() > 0) {
				manager.gridView.removeFooterView(manager.footerView);
			}
			manager.adapter.notifyDataSetChanged();
		} else {
			// Both the grid and the adapter are dropped, so the next load with items rebuilds
			// them.
			manager.adapter = null;
			if (manager.gridView != null) {
				manager.gridView.setVisibility(View.INVISIBLE);
				manager.gridView = null;
			}
			manager.showEmptyView();
		}
		// Runs in both branches, so the download callback is always re-registered.
		BookDownloadManager.getInstance().setCallBack(manager.callBack);
	}

}
