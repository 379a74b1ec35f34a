package com.tallatix.android.view.listPage.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Tap on a chapter's check box. The tick itself is handled by ChildCheckedChangeListener; the
 * click is only traced.
 */
@NBSInstrumented
class ChildCheckBoxClickListener implements View.OnClickListener {
	final BatchDownloadAdapter adapter;

	ChildCheckBoxClickListener(BatchDownloadAdapter batchDownloadAdapter) {
		this.adapter = batchDownloadAdapter;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}
}
