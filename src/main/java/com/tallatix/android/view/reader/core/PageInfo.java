package com.tallatix.android.view.reader.core;

import com.tallatix.android.model.ChapterInfo;

/**
 * The page on screen: its chapter and whether a bookmark falls on it.
 */
public class PageInfo {
    private final ChapterInfo chapterInfo;
    private final boolean bookmark;

    public PageInfo(ChapterInfo chapterInfo, boolean bookmark) {
        this.chapterInfo = chapterInfo;
        this.bookmark = bookmark;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public boolean hasBookmark() {
        return bookmark;
    }
}
