/*
 * Success handler of the update check. It marks the shelf as updated, redraws the grid and toasts
 * the Integer count of updated books. It stamps bookshelf_update_time, so onOpened waits an hour
 * before checking again.
 */
package com.tallatix.android.view.bookshelf;

import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;

class UpdateCallBack implements CallBackInterface {
	
	final BookShelfManager manager;
	
	UpdateCallBack(BookShelfManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public Object callBack(Object obj) {
		manager.hasUpdate = true;
		manager.adapter.notifyDataSetChanged();
		Integer bookNum = (Integer)obj;
		ToastUtil.showToast("有" + bookNum + "本书更新啦，快看看吧！", false);
		PrefUtil.putLong("bookshelf_update_time", System.currentTimeMillis());
		return null;
	}
}
