/*
 * Moves a book that is dragged out of an open folder onto the main shelf, working through the
 * panel's controller and the shelf's DragGridView. onDragStart takes the book out of the folder,
 * deleting the folder once it is empty, appends the book to the shelf and makes the grid track it.
 * onDragDrop passes each pointer position to the grid's target tracking, and onDragHover finishes
 * the drop. draggedBook and insertPosition carry state from the start call to the finishing call,
 * so onDragStart must come first.
 */
package com.tallatix.android.view.bookshelf.controller;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.drag.DragGridView;
import com.tallatix.mmshuwu.R;

class FolderDragCallback implements DragGridView.DragListener
{
    final BookshelfDialogManager panel;
    final DragGridView gridView;
    final BookShelfFolderInfo folderInfo;
    private BookInfo draggedBook;
    int insertPosition;

    FolderDragCallback(BookshelfDialogManager panel, DragGridView gridView, BookShelfFolderInfo folderInfo)
    {
        this.panel = panel;
        this.gridView = gridView;
        this.folderInfo = folderInfo;
    }

    @Override
    public void onDragDrop(DragGridView pad, int X, int Y)
    {
        gridView.updateDragTarget(X, Y);
        pad.setHasTarget(gridView.hasTarget());
    }

    @Override
    public void onDragStart(DragGridView pad, int position)
    {
        panel.selectAllView.setText(R.string.select_all);
        panel.bottomSheet.hide();
        gridView.recordFirstVisible();
        TDMainActivity.instance.setFolderShowing(false);
        // The book is removed before the empty check, so dragging out a folder's last book both
        // deletes the folder by id and removes the folder object from the controller.
        draggedBook = folderInfo.getBookInfos().remove(position);
        if (folderInfo.getBookInfos().isEmpty())
        {
            panel.controller.deleteFolder(folderInfo.getFolderId());
            panel.controller.removeFolder(folderInfo);
        }
        gridView.setDragImage(pad.getDragImage());
        insertPosition = panel.controller.appendBook(draggedBook);
        gridView.setDragPosition(insertPosition);
        panel.controller.updatePositions();
        panel.controller.refreshView();
        gridView.scrollToItem(insertPosition);
    }

    @Override
    public void onDragHover(DragGridView pad, int X, boolean Y)
    {
        gridView.onDragImageReleased(pad.getDragImage());
        panel.closeBottomSheet();
        if (!gridView.isPendingMove())
        {
            gridView.scrollToItem(insertPosition);
        }
        // The book is reinserted at the first visible position only when no move is pending, the
        // grid is not at its last item and no drop target was found.
        if (!gridView.isPendingMove() && !gridView.isAtLastItem())
        {
            if (!gridView.hasTarget())
            {
                int currentFirst = gridView.getFirstVisiblePosition();
                gridView.scrollToItem(currentFirst);
                panel.controller.insertBookAt(draggedBook, currentFirst);
            }
        }
        gridView.setPendingMove(false);
        gridView.endDrag();
        panel.controller.updatePositions();
        // -1 clears both the drag slot and the target slot.
        gridView.setDragPosition(-1);
        gridView.setTargetPosition(-1);
        panel.controller.refreshView();
        gridView.requestFocus();
        if (!Y)
        {
            gridView.highlightPendingItem(true);
        }
    }
}
