/*
 * Reacts to one chapter check box of the batch download list by updating the adapter's shared
 * childStates and groupStates maps, which the adapter reads when it redraws. A chapter's key is
 * its group and child position joined by "_", for example "2_5" for the sixth chapter of group 2.
 */
package com.tallatix.android.view.listPage.adapter;

import android.widget.CompoundButton;

/**
 * Ticks or unticks one chapter (key "group_child"); the group is ticked when all its chapters
 * are ticked, cached or caching. Then redraws and reports the selection.
 */
class ChildCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final BatchDownloadAdapter adapter;
	final String key;
	final int groupPosition;
	final int childPosition;

	ChildCheckedChangeListener(BatchDownloadAdapter batchDownloadAdapter, String key, int groupPosition, int childPosition) {
		this.adapter = batchDownloadAdapter;
		this.key = key;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.childStates.put(key, isChecked ? BatchDownloadAdapter.STATE_BOUGHT : 0);
		boolean all = true;
		int count = adapter.getChildrenCount(groupPosition);
		for (int j = 0; j < count; j++) {
			Integer state = adapter.childStates.get(groupPosition + "_" + j);
			// A missing key or 0 counts as unticked and any other value counts. For example,
			// states 2, 3 and 0 in a group of three leave the group unticked.
			if (state == null || state == 0) {
				all = false;
				break;
			}
		}
		Integer groupState = adapter.groupStates.get(groupPosition);
		// A group already in state 2 or 3 keeps it; only other groups follow their chapters.
		if (groupState == null || (groupState != 2 && groupState != 3)) {
			adapter.groupStates.put(groupPosition, all ? BatchDownloadAdapter.STATE_BOUGHT : 0);
		}
		adapter.notifyDataSetChanged();
		adapter.sendSelectedChanged();
		adapter.sendSelectionState();
	}
}
