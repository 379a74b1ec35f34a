/*
 * Click listener that hides the given BottomSheetLayout when the view it is set on is clicked,
 * inside the click-tracing enter and exit hooks.
 */
package com.tallatix.android.view.bookshelf;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BottomSheetClickListener implements View.OnClickListener {
	final BottomSheetLayout sheet;

	BottomSheetClickListener(BottomSheetLayout sheet) {
		super();
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		sheet.hide();
		NBSEventTraceEngine.onClickEventExit();
	}

};
