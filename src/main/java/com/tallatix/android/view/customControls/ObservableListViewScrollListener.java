/*
 * Forwards each list scroll event to the list view's optional onScrollListener. Every onScroll
 * call then also triggers notifyScrollChanged, whether or not that listener is set.
 */
package com.tallatix.android.view.customControls;

import android.widget.AbsListView;

class ObservableListViewScrollListener implements AbsListView.OnScrollListener
{
	final ObservableListView	listView;

	ObservableListViewScrollListener(ObservableListView listView)
	{
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (listView.onScrollListener != null)
		{
			listView.onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (listView.onScrollListener != null)
		{
			listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Runs after the forwarded callback, so that listener sees each scroll before the list
		// view's own notification.
		listView.notifyScrollChanged();
	}
}
