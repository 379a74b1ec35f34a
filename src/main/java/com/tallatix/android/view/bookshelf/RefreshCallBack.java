/*
 * Callback that rebuilds the shelf by calling loadOperation, printing any exception instead of
 * passing it to the adapter or download manager that calls it.
 */
package com.tallatix.android.view.bookshelf;

import com.tallatix.android.model.CallBackInterface;

class RefreshCallBack implements CallBackInterface {
	
	final BookShelfManager manager;
	
	RefreshCallBack(BookShelfManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public Object callBack(Object obj) {
		try {
			manager.loadOperation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
