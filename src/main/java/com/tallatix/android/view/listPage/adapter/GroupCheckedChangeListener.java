/*
 * Applies a group check box to every chapter of that group in the adapter's childStates map.
 * Chapter keys are built from groupIndex and each chapter's index in chapters, while the group's
 * own state is stored under groupPosition.
 */
package com.tallatix.android.view.listPage.adapter;

import android.widget.CompoundButton;

import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;

/**
 * Ticks or unticks every chapter of a group that is not cached or caching (states 2 and 3), then
 * redraws and reports the selection.
 */
class GroupCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final BatchDownloadAdapter adapter;
	final int groupPosition;
	final int groupIndex;
	final List<BatchDownloadListResultInfo> chapters;

	GroupCheckedChangeListener(BatchDownloadAdapter batchDownloadAdapter, int groupPosition, int groupIndex,
			List<BatchDownloadListResultInfo> chapters) {
		this.adapter = batchDownloadAdapter;
		this.groupPosition = groupPosition;
		this.groupIndex = groupIndex;
		this.chapters = chapters;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int state = isChecked ? BatchDownloadAdapter.STATE_BOUGHT : 0;
		for (int j = 0; j < chapters.size(); j++) {
			String key = groupIndex + "_" + j;
			Integer current = adapter.childStates.get(key);
			// Chapters in state 2 or 3 keep it, so a tick or untick never clears them. With states
			// 2, 0 and 0 and a tick, only the last two change.
			if (current == null || (current != 2 && current != 3)) {
				adapter.childStates.put(key, state);
			}
		}
		adapter.groupStates.put(groupPosition, state);
		adapter.notifyDataSetChanged();
		adapter.sendSelectedChanged();
		adapter.sendSelectionState();
	}
}
