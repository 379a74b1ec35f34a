/*
 * Declares how a caller gives an observable list a header view and a downward offset, adds and
 * removes scroll callbacks, reads the scroll offset and resets the list.
 */
package com.tallatix.android.view.customControls;

import android.view.ViewGroup;

/**
 * ObservableListView的控制器
 */
public interface ListHeaderController
{

	/**
	 * 设置ListView向下偏移量
	 */
	void setHeaderOffset(final int offset);

	/**
	 * 设置 HeaderView
	 */
	void setHeaderView(ViewGroup mHeaderContainer);

	/**
	 * Deprecated in favour of registerScrollCallback, which takes the same callback type.
	 */
	@Deprecated
	/** 注册监听事件
	 */
	void addScrollCallback(ObservableListView.ScrollCallback callback);

	/**
	 * 注册监听事件
	 */
	void registerScrollCallback(ObservableListView.ScrollCallback callback);

	/**
	 * 取消监听事件
	 */
	void unregisterScrollCallback(ObservableListView.ScrollCallback callback);
	
	/**
	 * 获取滚动高度
	 */
	int getScrollOffset();
	
	void reset();
}
