/*
 * Maps the chapter bar, with a range of 0 to 10000, onto the book's directory. During a drag it
 * shows a popup with the percent and the chapter name under the thumb. On release it opens that
 * chapter unless it is the one already shown. The owner's chapterLocked is true for the length of
 * a drag.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;

import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookDirectoryList;

import java.util.List;

/**
 * The chapter bar (max 10000): while dragging it shows the chapter under the thumb, on release it
 * opens that chapter.
 */
class ChapterSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReadDialogManager owner;
    /**
     * Popup position passed to showProgressPopup.
     */
    final int x;
    final int y;

    ChapterSeekListener(ReadDialogManager readDialogManager, int relX, int relY) {
        owner = readDialogManager;
        x = relX;
        y = relY;
    }

    /** The directory entry at a bar position, or null without a directory. */
    private BookDirectoryInfo chapterAt(int progress) {
        BookDirectoryList directory = owner.activity.getDirectoryList();
        if (directory == null || directory.getList() == null || directory.getList().isEmpty()) {
            return null;
        }
        List list = directory.getList();
        // Scales the position to an index: progress 5000 over 300 chapters gives 150, and progress
        // 10000 gives 300, which is clamped to 299.
        int index = Math.min(list.size() - 1, progress * list.size() / 10000);
        return (BookDirectoryInfo) list.get(index);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made by code, and any made while the owner is updating progress.
        if (owner.progressUpdating || !fromUser) {
            return;
        }
        BookDirectoryInfo chapter = chapterAt(progress);
        if (chapter != null) {
            // The old popup is dismissed first, so only one is shown.
            owner.dismissProgressPopup();
            // The percent is progress / 100, so 5000 shows "50%".
            owner.showProgressPopup(progress / 100 + "%", chapter.getChapterName(), x, y);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.chapterLocked = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.dismissProgressPopup();
        owner.chapterLocked = false;
        BookDirectoryInfo chapter = chapterAt(seekBar.getProgress());
        // Nothing opens when there is no directory or the picked chapter is the current one.
        // Otherwise the new chapter opens at position 0.
        if (chapter != null && chapter.getChapterNum() != owner.chapterInfo.getChapterNum()) {
            owner.activity.openChapter(chapter.getChapterNum(), chapter.getChapterID(), 0, false, false);
        }
    }
}
