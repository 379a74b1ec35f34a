package com.tallatix.android.view.bookshelf.adapter;

import java.util.Observable;
import java.util.Observer;

import com.tallatix.android.view.bookshelf.drag.FolderDragDrawer;

class UpdateIconObserver implements Observer{
	
	final BookShelfAdapter.ViewHolder holder;
	final FolderDragDrawer item;
	final boolean useSmallIcon;
	
	UpdateIconObserver(BookShelfAdapter.ViewHolder holder, FolderDragDrawer item, boolean useSmallIcon) {
		this.holder = holder;
		this.item = item;
		this.useSmallIcon = useSmallIcon;
	}
	
		@Override
		public void update(Observable observable,Object data) {
			// Every notification reaches this method, but it acts only when the data's text equals
			// the drawer's book id. It then removes itself, so the
			// badge is set at most once.
			if (item != null && data.toString().equals(item.getBookId())) {
				if (useSmallIcon) {
					  if (item != null && holder.adapter.updateIconSmall != null) {
						  item.setBadgeBitmap(holder.adapter.updateIconSmall);
					  }
				  } else {
					  if (item != null && holder.adapter.updateIconLarge != null) {
					   item.setBadgeBitmap(holder.adapter.updateIconLarge);
					   }
				  }
				observable.deleteObserver(this);
			}
		}
	};
