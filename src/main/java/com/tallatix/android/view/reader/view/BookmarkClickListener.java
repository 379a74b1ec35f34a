/*
 * Toggles the bookmark of the current page and relabels the menu entry so it offers the opposite
 * action next time.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.mmshuwu.R;

/**
 * Adds or removes the bookmark of the shown page and relabels the entry.
 */
@NBSInstrumented
class BookmarkClickListener implements View.OnClickListener {
    final ReadDialogManager owner;
    /**
     * The menu entry whose text is rewritten after each toggle.
     */
    final TextView label;

    BookmarkClickListener(ReadDialogManager readDialogManager, TextView textView) {
        owner = readDialogManager;
        label = textView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.toggleBookmark(null);
        // Reads the state after the toggle: a page that just gained a bookmark shows "remove", and
        // one that just lost it shows "add".
        if (owner.activity.getBookManager().getCurrentPage().hasBookmark()) {
            label.setText(R.string.reader_bookmark_remove);
        } else {
            label.setText(R.string.reader_bookmark_add);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
