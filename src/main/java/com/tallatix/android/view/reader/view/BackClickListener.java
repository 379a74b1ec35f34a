/*
 * Handles the reader's back action. It closes dialogs, then leaves at once when the book is
 * already on the shelf, or asks through the exit dialog when it is not.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Leaves the reader, asking first whether to add the book to the shelf.
 */
@NBSInstrumented
class BackClickListener implements View.OnClickListener {
    final ReadDialogManager owner;

    BackClickListener(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dialogs close first on both paths.
        owner.closeAllDialogs(true);
        if (owner.activity.isInShelf()) {
            // Cleared because the book is already shelved, so exiting has nothing to add.
            owner.addToShelfOnExit = false;
            owner.activity.exitReader();
        } else {
            owner.showExitDialog(owner.activity);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
