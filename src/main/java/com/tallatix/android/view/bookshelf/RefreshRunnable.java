/*
 * Runnable that starts the header ad request; onOpened posts it to the main thread.
 */
package com.tallatix.android.view.bookshelf;

class RefreshRunnable implements Runnable {
	final BookShelfManager manager;

	RefreshRunnable(BookShelfManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.refreshData();
	}

};
