/*
 * Holds the open book and its current chapter, and ties bookmarks to the page PageView is showing.
 * The bookmark lookup loads the book's marks from BookFileCleaner and matches them against the
 * page's start and end offsets. getCurrentPage and updateBookmark both rely on that lookup. A new
 * mark records the page's offset and first line. The page position is read from PageView on each
 * call.
 */
package com.tallatix.android.view.reader.core;

import com.tallatix.android.common.db.BookFileCleaner;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.ChapterInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The open book: its BookInfo, the current chapter and the bookmarks on the shown page.
 */
public class BookManager {
    private final PageView pageView;
    private BookInfo book;
    private ChapterInfo chapter;

    public BookManager(PageView pageView) {
        this.pageView = pageView;
    }

    /**
     * Returns the same field as getBook.
     */
    public BookInfo getBookInfo() {
        return book;
    }

    public BookInfo getBook() {
        return book;
    }

    public void setBook(BookInfo bookInfo) {
        book = bookInfo;
    }

    public ChapterInfo getChapter() {
        return chapter;
    }

    public void setChapter(ChapterInfo chapterInfo) {
        chapter = chapterInfo;
    }

    public PageInfo getCurrentPage() {
        // A new PageInfo is built, and the bookmarks queried again, on every call.
        return new PageInfo(chapter, findBookmark() != null);
    }

    /** The bookmark of this chapter whose offset lies on the shown page, or null. */
    private BookMarkInfo findBookmark() {
        // With no book or no chapter, no bookmark is reported, and updateBookmark(true) deletes
        // nothing.
        if (book == null || chapter == null) {
            return null;
        }
        List<BookMarkInfo> marks = new BookFileCleaner().getBookmarksById(book.getBookId());
        if (marks == null) {
            return null;
        }
        int start = pageView.getOffset();
        int end = pageView.getPageEnd();
        for (BookMarkInfo mark : marks) {
            // A mark must be in this chapter and fall in start ≤ offset < end. For example, a page
            // spanning 100 to 250 matches offsets 100 through 249, but not 250, which belongs to
            // the next page. Testing offset == start also lets a mark match an empty page where
            // start equals end.
            if (mark.getChapterNum() == chapter.getChapterNum() && mark.getOffset() >= start
                    && (mark.getOffset() < end || mark.getOffset() == start)) {
                // Only the first match is returned, so removal deletes one mark even if several
                // lie on the page.
                return mark;
            }
        }
        return null;
    }

    /** Adds a bookmark at the shown page, or removes the one there. */
    public void updateBookmark(boolean remove) {
        if (remove) {
            BookMarkInfo mark = findBookmark();
            if (mark != null) {
                new BookFileCleaner().deleteBookmarkById(mark.get_id());
            }
        } else if (book != null && chapter != null) {
            BookMarkInfo mark = new BookMarkInfo();
            mark.setBookId(book.getBookId());
            mark.setChapterNum(chapter.getChapterNum());
            mark.setChapterID(chapter.getChapterId());
            mark.setChapterName(chapter.getChapterName());
            mark.setOffset(pageView.getOffset());
            mark.setFirstLine(pageView.getFirstLine());
            // The stored time is local time formatted as text, not a timestamp.
            mark.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            new BookFileCleaner().addBookmark(mark);
        }
    }
}
