/*
 * Closes every dialog, then opens the reward page built from the URL string resource followed by
 * the book id.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.mmshuwu.R;

/**
 * Opens the book's reward page.
 */
@NBSInstrumented
class RewardClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    RewardClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.closeAllDialogs(true);
        // The id is appended with no separator. For example, a resource ending "id=" and book id
        // 123 give "...id=123".
        owner.activity.openUrl(owner.activity.getString(R.string.reader_reward_url)
                + owner.activity.getBookManager().getBookInfo().getBookId());
        NBSEventTraceEngine.onClickEventExit();
    }
}
