/*
 * Empties the folder-name editor of the shared BookshelfDialogManager on click; the trace enter
 * and exit calls bracket the work so it is recorded as one click event.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClearTextClickListener implements View.OnClickListener
{
    final BookshelfDialogManager panel;

    ClearTextClickListener(BookshelfDialogManager panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        panel.folderNameEdit.setText("");
        NBSEventTraceEngine.onClickEventExit();
    }
}
