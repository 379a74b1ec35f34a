/*
 * Carries one touch event for a header view group and dispatches it when run, so delivery can be
 * posted to a later pass.
 */
package com.tallatix.android.view.customControls;

import android.view.MotionEvent;
import android.view.ViewGroup;

class TouchDispatchRunnable implements Runnable
{
	final ObservableListView	listView;
	final ViewGroup				group;
	final MotionEvent			event;

	TouchDispatchRunnable(ObservableListView listView, ViewGroup headerView, MotionEvent ev)
	{
		this.listView = listView;
		this.group = headerView;
		this.event = ev;
	}

	@Override
	public void run()
	{
		// The same event object is delivered, so it must still be valid when this runs.
		group.dispatchTouchEvent(event);
	}
}
