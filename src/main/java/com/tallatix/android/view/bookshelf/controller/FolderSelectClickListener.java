/*
 * Drives the select button for one opened folder through its three labels. Each tap reads the
 * button's current text, does the action for that step and sets the next label. The grid adapter
 * is notified after every tap. Selection changes go through the controller, and the bottom menu is
 * updated so it matches the new selection.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.bookshelf.adapter.BookShelfAdapter;
import com.tallatix.mmshuwu.R;

@NBSInstrumented
class FolderSelectClickListener implements View.OnClickListener {
    final BookshelfDialogManager dialogManager;
    final BookShelfFolderInfo folderInfo;
    final Context context;
    final BookShelfAdapter adapter;

    FolderSelectClickListener(BookshelfDialogManager bookshelfDialogManager, BookShelfFolderInfo bookShelfFolderInfo, Context context, BookShelfAdapter bookShelfAdapter) {
        this.dialogManager = bookshelfDialogManager;
        this.folderInfo = bookShelfFolderInfo;
        this.context = context;
        this.adapter = bookShelfAdapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The button cycles through edit -> select all -> cancel
        if (this.dialogManager.selectAllView.getText().toString().trim().equals("编辑")) {
            // First step: enter edit mode, switch the label to select-all, and refresh the whole
            // view.
            this.dialogManager.controller.setEditMode(true);
            this.dialogManager.selectAllView.setText(R.string.select_all);
            this.dialogManager.controller.refreshView();
        } else if (this.dialogManager.selectAllView.getText().toString().trim().equals("全选")) {
            // Second step: select every book in this folder, then update the bottom menu.
            this.dialogManager.controller.selectBooks(this.folderInfo.getBookInfos(), false);
            this.dialogManager.selectAllView.setText(R.string.cancel);
            this.dialogManager.updateBottomMenu(this.context);
        } else if (this.dialogManager.selectAllView.getText().toString().trim().equals("取消")) {
            // Third step: deselect only this folder's books and go back to the select-all label
            // rather than to the first label, so later taps alternate between selecting and
            // deselecting.
            this.dialogManager.controller.deselectBooks(this.folderInfo.getBookInfos());
            this.dialogManager.selectAllView.setText(R.string.select_all);
            this.dialogManager.updateBottomMenu(this.context);
        }
        // This runs for any label, including one that matches none of the three, so the grid
        // redraws on every tap.
        this.adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }
}
