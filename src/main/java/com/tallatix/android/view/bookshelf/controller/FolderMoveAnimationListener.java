/*
 * Completes a move into a folder once the badge animation started by FolderItemClickListener ends.
 * It hides the badge, moves the selected books into the folder through the controller, closes the
 * picker and the bottom sheet, leaves edit mode and shows a success toast. Start and repeat events
 * are ignored.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.animation.Animation;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.customControls.LetterImageView;
import com.tallatix.mmshuwu.R;

class FolderMoveAnimationListener implements Animation.AnimationListener {
    final FolderItemClickListener itemClickListener;
    final LetterImageView letterView;
    final BookShelfFolderInfo folderInfo;

    FolderMoveAnimationListener(FolderItemClickListener folderItemClickListener, LetterImageView letterImageView, BookShelfFolderInfo bookShelfFolderInfo) {
        this.itemClickListener = folderItemClickListener;
        this.letterView = letterImageView;
        this.folderInfo = bookShelfFolderInfo;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 4 is View.INVISIBLE, so the badge disappears but keeps its space in the cell.
        this.letterView.setVisibility(4);
        // The move runs here rather than in the tap handler, so it waits for the full animation to
        // finish.
        this.itemClickListener.dialogManager.controller.moveSelectedToFolder(this.folderInfo);
        this.itemClickListener.dialogManager.dismissFolderPicker();
        this.itemClickListener.dialogManager.closeBottomSheet();
        this.itemClickListener.dialogManager.controller.setEditMode(false);
        ToastUtil.showToast(this.itemClickListener.activity.getString(R.string.move_folder_success), true);
    }
}
