/*
 * Click handler that only dismisses the folder picker through the dialog manager, inside the click
 * trace. It changes neither the selection nor edit mode.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FolderRefreshClickListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;

    FolderRefreshClickListener(BookshelfDialogManager bookshelfDialogManager) {
        this.dialogManager = bookshelfDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.dialogManager.dismissFolderPicker();
        NBSEventTraceEngine.onClickEventExit();
    }
}
