/*
 * Swaps the folder-name label for the editor. The trimmed label text fills the editor with the
 * cursor at its end, and it is also saved in panel.title as the fallback that FolderRenameCallback
 * restores on empty input. The clear button and the focused editor then replace the label.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RenameEditClickListener implements View.OnClickListener
{
    final BookshelfDialogManager panel;

    RenameEditClickListener(BookshelfDialogManager panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        panel.folderNameEdit.setText(panel.folderNameView.getText().toString().trim());
        panel.title = panel.folderNameView.getText().toString().trim();
        panel.folderNameView.setVisibility(View.GONE);
        panel.clearInput.setVisibility(View.VISIBLE);
        panel.folderNameEdit.setSelection(panel.folderNameView.getText().toString().trim().length());
        panel.folderNameEdit.setVisibility(View.VISIBLE);
        panel.folderNameEdit.requestFocus();
        panel.folderNameEdit.setFocusableInTouchMode(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
