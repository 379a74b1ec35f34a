/*
 * Turns off the drag grid's pending-item highlight when a drag ends, undoing the highlight that
 * FolderDragCallback.onDragHover may turn on.
 */
package com.tallatix.android.view.bookshelf.controller;

import com.tallatix.android.view.bookshelf.drag.DragGridView;

class FolderDragListener implements DragGridView.DragEndListener
{
    final BookshelfDialogManager panel;
    final DragGridView dragView;

    FolderDragListener(BookshelfDialogManager panel, DragGridView dragView)
    {
        this.panel = panel;
        this.dragView = dragView;
    }

    @Override
    public void onDragEnd()
    {
        dragView.highlightPendingItem(false);
    }
}
