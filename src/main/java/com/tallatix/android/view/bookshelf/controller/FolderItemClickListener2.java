/*
 * Handles taps on books inside an open folder. Outside edit mode, the tap closes the bottom sheet
 * and opens the book after a delay. In edit mode, it toggles the book's selection and refreshes
 * the select-all label, the bottom menu and the grid.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.bookshelf.adapter.BookShelfAdapter;
import com.tallatix.android.view.bookshelf.drag.DragGridView;

@NBSInstrumented
class FolderItemClickListener2 implements AdapterView.OnItemClickListener
{
    final BookshelfDialogManager panel;
    final BookShelfFolderInfo folderInfo;
    final DragGridView gridView;
    final Context context;
    final BookShelfAdapter adapter;

    FolderItemClickListener2(BookshelfDialogManager panel, BookShelfFolderInfo folderInfo, DragGridView gridView,
                             Context context, BookShelfAdapter adapter)
    {
        this.panel = panel;
        this.folderInfo = folderInfo;
        this.gridView = gridView;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // position indexes the folder's own book list, so the adapter must show the books in that
        // same order.
        BookInfo book = folderInfo.getBookInfos().get(position);
        if (!panel.controller.isEditMode())
        {
            panel.dismissBottomSheet();
            panel.hideBottomSheet();
            // The book opens 300 ms later on the grid view's message queue, after the sheet has
            // been told to close; DelayedOpenBookTask reaches the controller through this
            // listener's panel.
            gridView.postDelayed(new DelayedOpenBookTask(this, book), 300);
        }
        else
        {
            panel.controller.toggleSelection(book, false);
            panel.updateSelectAll(folderInfo);
            panel.updateBottomMenu(context);
            adapter.notifyDataSetChanged();
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
