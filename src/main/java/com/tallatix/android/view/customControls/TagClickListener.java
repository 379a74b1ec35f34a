/*
 * Click listener attached to each tag view. Inside the NBSEventTraceEngine enter and exit calls,
 * it passes its tag to the OnTagClickListener captured when the view was built.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagClickListener implements View.OnClickListener {
    final TagListView.Tag tag;
    final TagListView.OnTagClickListener listener;

    TagClickListener(TagListView.Tag tag, TagListView.OnTagClickListener onTagClickListener) {
        this.tag = tag;
        listener = onTagClickListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A tag view built while no listener was set ignores clicks.
        if (null != listener)
            listener.onTagClick(tag);
        NBSEventTraceEngine.onClickEventExit();
    }
}
