/*
 * Handles the clear-all entry of the long-press dialog. It logs the event, closes that dialog and
 * opens a second confirmation dialog built from its own layout, restyled for night mode when the
 * fragment's themeNum is 6. The confirm and cancel buttons get ClearAllConfirmListener and
 * ClearAllCancelListener. Each receives this listener as parent, to reach the fragment, and the
 * new dialog, to close it.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class ClearAllBookmarksListener implements View.OnClickListener {

	final BookmarkFragment fragment;

	final CustomDialog dialog;

	ClearAllBookmarksListener(final BookmarkFragment fragment, final CustomDialog dialog) {

		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_catalog_bookmark_holddown_clearall");
		EventTracker.INSTANCE.trackEvent("reader_menu_catalog_bookmark_holddown_clearall", false);

		// The long-press dialog is cancelled before the confirmation opens, so only one dialog is
		// on screen at a time.
		dialog.cancel();
		// 显示是否确定清空
		View clearView = View.inflate(fragment.getActivity(), R.layout.markfragment_longitem_clearall, null);
		Button certainBtn = (Button) clearView.findViewById(R.id.markfragment_clearall_certain);
		Button cancelBtn = (Button) clearView.findViewById(R.id.markfragment_clearall_cancel);
		View clearallLlView = clearView.findViewById(R.id.mark_longitem_clearall_ll);
		TextView lineview1 = (TextView) clearView.findViewById(R.id.mark_longitem_clearall_divider1);
		TextView lineview2 = (TextView) clearView.findViewById(R.id.mark_longitem_clearall_divider2);
		TextView clearallTv = (TextView) clearView.findViewById(R.id.mark_longitem_clearall_tv);
		if (fragment.themeNum == 6) {
			// 黑夜模式
			clearallLlView.setBackgroundColor(Color.parseColor("#7f7f7f"));
			lineview1.setBackgroundColor(Color.parseColor("#555555"));
			lineview2.setBackgroundColor(Color.parseColor("#555555"));
			clearallTv.setTextColor(Color.parseColor("#191919"));
			cancelBtn.setTextColor(Color.parseColor("#191919"));
			cancelBtn.setBackgroundColor(Color.parseColor("#7f7f7f"));
			certainBtn.setBackgroundColor(Color.parseColor("#126253"));
			certainBtn.setTextColor(Color.parseColor("#999999"));
		}
		// Built on the fragment's activity with the same flags as the long-press dialog.
		final CustomDialog clearDialog = new CustomDialog(fragment.getActivity(), clearView, true, true, false);
		clearDialog.show();
		// Nothing is deleted until the confirm button is pressed. Passing this as parent lets the
		// confirm listener reach the fragment's mode flags, book id and path.
		certainBtn.setOnClickListener(new ClearAllConfirmListener(this, clearDialog));
		cancelBtn.setOnClickListener(new ClearAllCancelListener(this, clearDialog));
		NBSEventTraceEngine.onClickEventExit();
	}
}
