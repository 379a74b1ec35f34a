package com.tallatix.android.view.listPage.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Tap on a group's check box. The tick itself is handled by GroupCheckedChangeListener; the
 * click is only traced.
 */
@NBSInstrumented
class GroupCheckBoxClickListener implements View.OnClickListener {
	final BatchDownloadAdapter adapter;

	GroupCheckBoxClickListener(BatchDownloadAdapter batchDownloadAdapter) {
		this.adapter = batchDownloadAdapter;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}
}
