/*
 * Failure-side handler handed to the update check; it ignores its argument and returns null.
 */
package com.tallatix.android.view.bookshelf;

import com.tallatix.android.model.CallBackInterface;

class EmptyCallBack implements CallBackInterface {
	
	final BookShelfManager manager;
	
	EmptyCallBack(BookShelfManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public Object callBack(Object obj) {
		return null;
	}
}
